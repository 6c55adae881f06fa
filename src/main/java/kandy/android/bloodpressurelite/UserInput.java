/*
 * Screen where up to three user names are entered and saved to a private text file, with one line
 * per non-empty name in the form key,name,flag and keys #0, #1 and #2. onCreate builds the
 * confirmation dialog first, then fills the three-row array set with defaults and loads any saved
 * file into set and the three text fields. The register button only shows the dialog. Its OK
 * handler copies the fields into set, validates them through Common, then rewrites or deletes the
 * file and updates the shared Common.userNo and change flags. Cancel just shows a toast.
 */
package kandy.android.bloodpressurelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kandy.android.common.Common;

public class UserInput extends Activity {

	private EditText user1Text;					// 名前1
	private EditText user2Text;					// 名前2
	private EditText user3Text;					// 名前3
	
    private final String EMPTY = "";
    
	private final String FILE_NAME = "user.txt";	// ファイル名
    /**
     * Holds the text of whichever toast is shown next; the dialog handlers and the load error path
     * all reuse it.
     */
    private String messageText = EMPTY;
    /**
     * Three rows of {key, name, flag}, with row i keyed #i from onCreate onward; it is null until
     * then.
     */
    private String[][] set = null;
    
	private AdView mAdView;
	
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // softキーボードを隠す
        this.getWindow().setSoftInputMode(
       		 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        setContentView(R.layout.userinput);
        
        // In Common.testMode no ad is requested and mAdView stays null.
        if (!Common.testMode) {
        	// AdMobを使用
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID"); 
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
	            	.addTestDevice("YOUR_TEST_DEVICE_ID")
	            	.build();
            mAdView.loadAd(adRequest);
        }

		
		user1Text = (EditText) findViewById(R.id.user1);		// 名前1
		user2Text = (EditText) findViewById(R.id.user2);		// 名前2
		user3Text = (EditText) findViewById(R.id.user3);		// 名前3

		// 登録確認
		final AlertDialog registDialog 
		= new AlertDialog.Builder(this)
		.setTitle(getResources().getText(R.string.dialog_regist_label))
		.setPositiveButton(getResources().getText(R.string.ok_label),
			new DialogInterface.OnClickListener() {
			    // OKボタン押下時の処理
			    public void onClick(DialogInterface dialog, int which) {
					
			    	messageText = EMPTY;
			    	// set is filled later in onCreate, but this handler runs only after a button
			    	// press, by which time it exists. datastr starts as the three raw field texts,
			    	// index-aligned with the rows of set.
			    	String datastr[] = new String [set.length];
			    	
			    	for (int i = 0; set.length > i; i++) {	
				    	if (set[i][0].equals("#0")) {		
				        	// 名前1
				        	set[i][1] = user1Text.getText().toString();
				        	set[i][2] = "0";
				        	datastr[i] = user1Text.getText().toString();
				    	} else if (set[i][0].equals("#1")) {		
				    	    // 名前2
			        		set[i][1] = user2Text.getText().toString();
			        		set[i][2] = "0";
				    	    datastr[i] = user2Text.getText().toString();
			        	} else if (set[i][0].equals("#2")) {		
				    	    // 名前3
			        		set[i][1] = user3Text.getText().toString();
			        		set[i][2] = "0";
				    	    datastr[i] = user3Text.getText().toString();
				    	}
			    	}
			    	// Registration runs when Common.emptyCheck returns false for the names and
			    	// Common.overlapCheck returns true; a false overlap check shows the
			    	// duplicate-name message instead.
			    	if (!Common.emptyCheck(datastr)) {
			    		if (Common.overlapCheck(datastr)){
			    			// ユーザーを登録
			    			for (int i = 0; set.length > i; i++) {
				    			// Only rows with a name become a key,name,flag line, while an
				    			// emptied field keeps the empty string so no line is written for
				    			// it. For example, fields A, empty and B give the lines #0,A,0 and
				    			// #2,B,0.
				    			if (!set[i][1].equals("")){
					    			datastr[i] = set[i][0] + "," + set[i][1] + "," + set[i][2];
				    			}
			    			}
		    	    		// 　登録メッセージ
			    			if (messageText.equals(EMPTY)){
					    		String writeString[] = new String[datastr.length];
					    		for (int i=0; i<datastr.length; i++) {	
					    			writeString[i] = EMPTY;
					    		}
					    		for (int i=0; i<datastr.length; i++) {	
							    	if (!datastr[i].equals("")) {		
					        			writeString[i] = datastr[i] + "\n";
							    	}
					    		}
					    		// FileOutputStreamを取得して、バイト配列を書き込み
				        		try {
					        		// MODE_PRIVATE replaces the whole file on each save, so a row
					        		// whose name was cleared disappears from it.
					        		FileOutputStream fos = openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
					        		for (int i=0; i<writeString.length; i++) {	
					        			fos.write(writeString[i].getBytes());
					        		}
							        fos.flush();
							        fos.close();
				        		} 
				        		catch (IOException e) {
				    		    	// ユーザー名の登録に失敗しました。
				        			messageText = (String) getResources().getText(R.string.regist_err_msg);
				        			// 変更はせず、エラーだけを表示する
				        			Toast.makeText(getBaseContext(), messageText, Toast.LENGTH_SHORT).show();
				        			// Returning here skips the userNo change, the change flags and
				        			// the success toast, so the previous selection stays as it
				        			// was.
				        			return;
				        		}
					    		// 変更確認
					    		if (Common.userNo == 0){			// 名前1
					    			// If the selected user, Common.userNo 0, 1 or 2, now has an
					    			// empty name, userNo becomes 9; the same test repeats for each
					    			// index below.
					    			if (user1Text.getText().toString().equals("")) {
					    				Common.userNo = 9;
					    			}
								} else if (Common.userNo == 1){		// 名前2
									if (user2Text.getText().toString().equals("")) {
					    				Common.userNo = 9;
					    			}
								} else if (Common.userNo == 2){		// 名前3
									if (user3Text.getText().toString().equals("")) {
					    				Common.userNo = 9;
					    			}
								}
					    		// Both change flags are raised after every successful write, as in
					    		// the delete branch.
					    		Common.userChange1 = true;
				    			Common.userChange2 = true;
				    			// ユーザー名が登録されました。
                    			messageText = (String) getResources().getText(R.string.regist_msg);
			    			}
			    		} else {
			    			// 名前が重複しています。
            			    messageText = (String) getResources().getText(R.string.overlap_err_msg); 
			    		}
			    	} else if (set[0][1].equals("") && !set[0][2].equals("0")){
	    				// userNoの名前が未登録に変更された。
            			messageText = (String) getResources().getText(R.string.input_err_msg);
			    	} else if (set[1][1].equals("") && !set[1][2].equals("0")){
			    		// userNoの名前が未登録に変更された。
        			  messageText = (String) getResources().getText(R.string.input_err_msg);
			    	} else {
			    		// ユーザー名が全て未登録になった場合、ファイルを削除する。
		    			deleteFile(FILE_NAME);
		    			// メイン画面にユーザーなしを反映させる
		    			Common.userChange1 = true;
		    			Common.userChange2 = true;
		        		// ユーザー名を全て未登録にしました。
            		    messageText = (String) getResources().getText(R.string.delete_msg);
			    	}
			    	// トーストで Toast メッセージ表示
		        	Toast.makeText(getBaseContext(), messageText, Toast.LENGTH_SHORT).show();
			     }
		})
		.setNegativeButton(getResources().getText(R.string.cancel_label),
			new DialogInterface.OnClickListener() {
			    // CANCELボタン押下時の処理
			    public void onClick(DialogInterface dialog, int which) {
					// キャンセルボタンが押されました。
            		messageText = (String) getResources().getText(R.string.cancel_msg);
        			// トーストで Toast メッセージ表示
		        	Toast.makeText(getBaseContext(), messageText, Toast.LENGTH_SHORT).show();
			     }
		})
		.create();
        

        // 登録ボタンを押下
    	findViewById(R.id.setButton).setOnClickListener(new View.OnClickListener(){
	        @Override
            public void onClick(View view) {
	        	// The dialog is built once in onCreate and shown again on each press; the work
	        	// happens in its OK listener.
	        	registDialog.show();
            }
	    });

    	// 初期化
	    set = new String [3][3];								// 初期データ配列
	    // Defaults are used as they stand when no file exists: each row keyed #0 to #2, with an
	    // empty name and flag 0.
	    set[0][0] = "#0";
	    set[0][1] = EMPTY;
	    set[0][2] = "0";
	    set[1][0] = "#1";
	    set[1][1] = EMPTY;
	    set[1][2] = "0";
	    set[2][0] = "#2";
	    set[2][1] = EMPTY;
	    set[2][2] = "0";

	    
	    // ユーザー名を設定
	    String user1 = EMPTY;
	    String user2 = EMPTY;
	    String user3 = EMPTY;
	    try {
	    	// On first run there is no file, and the FileNotFoundException caught below leaves the
	    	// fields blank.
	    	FileInputStream fis =  openFileInput(FILE_NAME);
	        // The whole file is read in one call into a buffer sized from available(), and trim
	        // drops the final newline before the text is split into lines.
	        byte buf[] = new byte[fis.available()];
	        fis.read(buf);
	    	String data = new String(buf).trim();
	    	fis.close();
	    	String datas[] = data.split("\n");
	    	for (int i = 0 ; datas.length > i; i++) {
	    		String data2[] = datas[i].split(",");
		    	// Text fields are matched by each line's key, so a missing #1 line leaves the
		    	// second field empty.
		    	if (data2[0].equals("#0")) {		
		        	// 名前1
		        	user1 = data2[1];
		    	} else if (data2[0].equals("#1")) {		
		    	    // 名前2
		    		user2 = data2[1];
	        	} else if (data2[0].equals("#2")) {		
		    	    // 名前3
		    		user3 = data2[1];
		    	}
		    	try {
			    	// Rows of set are filled by line position i. A line with fewer than three
			    	// fields, or a line beyond the third, throws and is ignored by the empty
			    	// catch, leaving that row at its defaults.
			    	if (set[i][0].equals("#0")) {		
			    		set[i][1] = data2[1];
			    		set[i][2] = data2[2];
			    	} else if (set[i][0].equals("#1")) {		
				    	set[i][1] = data2[1];
			    		set[i][2] = data2[2];
		        	} else if (set[i][0].equals("#2")) {		
				    	set[i][1] = data2[1];
			    		set[i][2] = data2[2];
				    }
		    	} catch (Exception e) {
		    	}
	    	}
	    	// The fields are filled only after the whole file parses; an IOException skips this
	    	// and shows the read-error toast.
	    	user1Text.setText(user1);		// 名前1
	    	user2Text.setText(user2);		// 名前2
	    	user3Text.setText(user3);		// 名前3
	    }
	    catch (FileNotFoundException e) {
		// データファイルなし
	    }
	    catch (IOException e) {
    	    // 設定データの読み込みに失敗しました。
	    	messageText = (String) getResources().getText(R.string.set_err_msg);	             	        	
        	// トーストで Toast メッセージ表示
        	Toast.makeText(getBaseContext(), messageText, Toast.LENGTH_SHORT).show();
	    }
	}
    
       
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
