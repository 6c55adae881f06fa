/*
 * Hosts a three-tab screen (calendar list, graph, settings) and tracks which of up to three users
 * is active through static state shared in Common. onCreate reads the user file through
 * Common.fileFound and Common.csvRead and maps rows tagged "#0", "#1" or "#2" to names. It then
 * either opens the login dialog, when two or more names are present, or takes the user from the
 * first row's tag. onResume repeats the read only when Common.userChange1 is set; the dialog's
 * buttons change Common.userNo (9 is the logged-off value), set Common.userChange2 and rebuild the
 * tabs through tabSet. On newer platforms, multi-touch events feed the pinch distance and zoom
 * direction stored in LineGraphSizeCh.
 */
package kandy.android.bloodpressurelite;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.Locale;

import kandy.android.bloodpressurelite.graph.LineGraph;
import kandy.android.bloodpressurelite.graph.LineGraphSizeCh;
import kandy.android.common.Common;

public class BloodPressure extends TabActivity {
	
	/**
	 * Sentinel for an unused name slot and for the "no file" result of Common.fileFound; every
	 * check against it uses equals.
	 */
	private final String EMPTY = "";
	private final String USER_FILE = "user.txt";
	private static final int MENU_ID_MENU1 = Menu.FIRST + 1;
	private Spinner userSpinner = null;
	/**
	 * Indexed by row position in the file, so row i's name lands in slot i whatever its tag.
	 */
	private String userName[] = new String[3];
	/**
	 * Stays null when no user file is found, and the later branches treat null as "no users at
	 * all".
	 */
	private String user_data[][] = null;

	private TabHost tabs = null;	
			
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    setContentView(R.layout.main);
	    
		// Every slot starts as EMPTY so the count below and the login dialog skip unused slots.
		for(int i=0; i < userName.length; i++)
	    	userName[i] = EMPTY;	    	
  
	    String working = EMPTY;
    	    	
	    working = Common.fileFound(getBaseContext(),USER_FILE);
	        
	    if(!working.equals(EMPTY)){    	
	     	user_data = Common.csvRead(working,3);
	     	// Only rows tagged "#0" to "#2" fill a slot, and the slot is the row index, not the
	     	// tag; for example rows "#2,Bob" then "#0,Ann" give userName = {"Bob", "Ann", EMPTY}.
	     	for(int i=0; i < user_data.length; i++){
	     		if(user_data[i][0].equals("#0"))
		        	userName[i] = user_data[i][1];
		        	      		
	    		if(user_data[i][0].equals("#1"))	     		
	    			userName[i] = user_data[i][1];	     		
	    	      
		        if(user_data[i][0].equals("#2"))	     		
		        	userName[i] = user_data[i][1];
	     	}
	    }
    	        
        if(user_data != null) {
        	// Counts non-empty names; the dialog opens only for two or more, so a single user is
        	// logged in without being asked.
        	int userFound = 0;
        	
        	for(int j=0; j < userName.length; j++) {
        		if(userName[j].equals(EMPTY)) {
        		}else {
        			userFound = userFound + 1;
        		}
        	}
        	
        	if(userFound > 1) {
        		loginDialog(user_data); 	        		

        	} else {
    			// The first row's tag picks the user; if it matches none of the three tags,
    			// Common.userNo keeps whatever value it already had.
    			if(user_data[0][0].equals("#0"))
    				Common.userNo = 0;
    			if(user_data[0][0].equals("#1"))
    				Common.userNo = 1;
    			if(user_data[0][0].equals("#2"))
    				Common.userNo = 2;    			
    			// With 9 the title shows the logoff label instead of a name; either title is set
    			// only when slot 0 holds a name.
    			if (Common.userNo != 9) {		        	    			
		        	if (!userName[0].equals(EMPTY)){
						setTitle(getText(R.string.app_name) + " (" + userName[0] + ")");						
					}
		        } else {
		        	if(!userName[0].equals(EMPTY)) {
		        		setTitle(getText(R.string.app_name) + " (" + getText(R.string.logoff_label) +")");
		        	}
		        }
      		    		    		
        	}
        } else {
        	// No user file means user 0 with the plain title.
        	Common.userNo = 0;
        }
        
    	// Tabs are built after Common.userNo is settled, so the tab activities start with the
    	// chosen user.
    	tabSet();
    }
	    
    protected void tabSet() {
		// On a rebuild the current tab is moved to index 2 and the widget's indicator views are
		// removed before the three new specs are added to the same host.
		if (tabs != null) {
        	tabs.setCurrentTab(2);
        	tabs.getTabWidget().removeAllViews();        	
        }
        
        /*** Tab Creation ***/
        tabs = getTabHost();        
             
        TabHost.TabSpec spec = tabs.newTabSpec("tab1");        
        spec.setIndicator(getText(R.string.calendar_label),
                          getResources().getDrawable(R.drawable.calendar));
        spec.setContent(new Intent(this, CalendarList.class));
        tabs.addTab(spec);
 
        spec = tabs.newTabSpec("tab2");
        spec.setIndicator(getText(R.string.graph_label),
                          getResources().getDrawable(R.drawable.graph));
        // Platform level 7 or lower gets LineGraph; later levels get LineGraphSizeCh, the class
        // whose static fields onTouchEvent updates.
        if (Build.VERSION.SDK_INT <= 7)
        { 
        	spec.setContent(new Intent(this, LineGraph.class));
        }
        else
        {
        	spec.setContent(new Intent(this, LineGraphSizeCh.class));
        }
        tabs.addTab(spec);
      
        spec = tabs.newTabSpec("tab3");
        spec.setIndicator(getText(R.string.setting_list_label),
                          getResources().getDrawable(R.drawable.setting));
        spec.setContent(new Intent(this, Setting.class));
        tabs.addTab(spec);
              
        // The calendar tab is selected after each build.
        tabs.setCurrentTab(0);
    }
      
    @Override
 	protected void onResume() {
    	super.onResume();
    	// reload the user data when the users were changed
    	if (Common.userChange1) {
    		    		
    		// Reset so a missing file reaches the final else branch instead of reusing the old
    		// rows.
    		user_data = null;
    	    String working = EMPTY;
    	    	
    	    working = Common.fileFound(getBaseContext(),USER_FILE);
    	    
    	    // All names are cleared first, so rows that are gone, or the whole file, leave no name
    	    // for the dialog to offer.
    	    for(int i=0; i < userName.length; i++)
    	    	userName[i] = EMPTY;
    	        
    	    if(!working.equals(EMPTY)){
    	     	user_data = Common.csvRead(working,3);   	     	
    	     	for(int i=0; i < user_data.length; i++){
    	     		if(user_data[i][0].equals("#0"))
    		        	userName[i] = user_data[i][1];
    		        	      		
    	    		if(user_data[i][0].equals("#1"))	     		
    	    			userName[i] = user_data[i][1];	     		
    	    	      
    		        if(user_data[i][0].equals("#2"))	     		
    		        	userName[i] = user_data[i][1];  
    	     	}
    	    }
    	    
       		if(user_data != null) {
       			
       			// While logged in, a single row decides the user from its tag and titles with slot
       			// 0.
       			if (Common.userNo != 9) {
       				if(user_data.length == 1) {
           				if(user_data[0][0].equals("#0"))
           					Common.userNo = 0;
           				if(user_data[0][0].equals("#1"))
           	    			Common.userNo = 1;
           				if(user_data[0][0].equals("#2"))
           	    			Common.userNo = 2;           				
    		        	setTitle(getText(R.string.app_name) + " (" + userName[0] + ")");

    		        } else {   	        	
    		        	String twork = "";
    		        	// With several rows, the row whose tag matches the current user supplies
    		        	// the title; for userNo 1 and rows "#0,Ann", "#1,Bob" the title ends in
    		        	// "(Bob)", and if that user's row is gone twork stays EMPTY and the plain
    		        	// title is used.
    		        	for(int j=0; j < user_data.length; j++) {
    		    			if(user_data[j][0].equals("#0") && Common.userNo == 0) {
    		    				twork = user_data[j][1];
    		    				break;
    		    			}
    		    			if(user_data[j][0].equals("#1") && Common.userNo == 1) {
    		    	    		twork = user_data[j][1];
    		    				break;
    		    			}
    		    			if(user_data[j][0].equals("#2") && Common.userNo == 2) {
    		    	    		twork = user_data[j][1];
    		    				break;
    		    			}
    		    		}   		
    		        		    		    		        	
    		        	if (!twork.equals(EMPTY))
    		        		setTitle(getText(R.string.app_name) + " (" + twork + ")");
    		        	else
    		        		setTitle(getText(R.string.app_name));
       		
    		        }
       				
       			} else {
       				// A logged-off session keeps the logoff title whatever the file holds.
       				setTitle(getText(R.string.app_name) + " (" + getText(R.string.logoff_label) +")");
       			}
       			
        	} else {
        		// The file is gone, so the app falls back to user 0 with the plain title.
        		Common.userNo = 0;
        		setTitle(getText(R.string.app_name));
        	}  
			Common.userChange1 = false;
    	} 
		
    }
 
    @Override
    protected void onDestroy() { 
    	super.onDestroy();
    	// Puts the shared Common state back to logged off with no pending change flags and sets
    	// both start flags to true, so a later launch in the same process does not see this
    	// session's values.
    	Common.userNo = 9;
    	Common.userChange1 = false;
    	Common.userChange2 = false;
    	Common.setChange = false;
    	Common.dataChange = false;
    	Common.adGraphStart = true;
    	Common.adSetStart = true;
     }
    
    /**
     * The dialog reads the userName and user_data fields; the spinner, login, logoff and cancel
     * buttons all act on those and on Common.
     */
    private void loginDialog(String[][] UserData) {		
		final Dialog dialog = new Dialog(this);	
	    dialog.setTitle(getText(R.string.userchenge_label));
	    dialog.setContentView(R.layout.dialog_login);
	        
	    userSpinner = (Spinner)dialog.findViewById(R.id.user);
	    userSpinner.setPrompt(getText(R.string.user_label));
	    // data set
	     	    
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    // Only non-empty names are listed; with none, the spinner is disabled and cannot take
	    // focus.
	    if (userName != null) {
	    	boolean userNameEmpty = true;
	    	for(int i=0; i < userName.length; i++){
	    		if(!userName[i].equals(EMPTY)){
	    	  		adapter.add(userName[i]);
	    	  		userNameEmpty = false;
	    		}
	    	}
	    	    	
	    	if (userNameEmpty) {
	    		userSpinner.setEnabled(false);
	    		userSpinner.setFocusable(false);
	    	}
	    	else {
		    	userSpinner.setEnabled(true);		    	
		    	userSpinner.setFocusable(true);
	    	}
	    }
	    else {
	    	adapter.add(EMPTY);
	    	userSpinner.setEnabled(false);
	    	userSpinner.setFocusable(false);	
	    }
	           
	    userSpinner.setAdapter(adapter);
	   
	    // Selection changes do nothing here; the chosen name is read only when the login button is
	    // pressed.
	    userSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	
	   	    @Override
		    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		    }	
	    	
	   	    @Override	    
	   	    public void onNothingSelected(AdapterView<?> parent) {
	   	    }
	   	    
	    });
	     
        final Button loginButton = (Button)dialog.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new Button.OnClickListener(){
				@Override
			    public void onClick(View v) {
	   				// getSelectedItem gives null when the spinner is empty, which leads to the
	   				// plain title and the login2_msg toast below.
	   				String twork = (String)userSpinner.getSelectedItem();
	   				// These four locales put the name before the message text; any other locale
	   				// puts it after.
	   				boolean isJapan = Locale.JAPAN.equals(Locale.getDefault());	   
	   				boolean isTaiwan = Locale.TAIWAN.equals(Locale.getDefault());
	   				boolean isChina = Locale.CHINA.equals(Locale.getDefault());
	   				boolean isKorea = Locale.KOREA.equals(Locale.getDefault());
	   				if(user_data != null){
		   				// The selected name is matched against column 1 of each row and the last
		   				// matching row's tag wins; if no row matches, Common.userNo is left
		   				// unchanged.
		   				for(int j=0; j < user_data.length; j++) {
		   					if(user_data[j][1].equals(twork)) {
		   						if(user_data[j][0].equals("#0"))
		   							Common.userNo = 0;
		   						if(user_data[j][0].equals("#1"))
		   							Common.userNo = 1;
		   						if(user_data[j][0].equals("#2"))
		   							Common.userNo = 2;
		   					} 
		   				}
		   				if (Common.userNo != 9) {		        	    			
				        	if (twork != null && !twork.equals(EMPTY)){
								setTitle(getText(R.string.app_name) + " (" + twork + ")");
							} else {
								setTitle(getText(R.string.app_name));
							}
				        } 
	   				} else {
	   					Common.userNo = 0;	   					
    					setTitle(getText(R.string.app_name));	   					
	   				}
    					   			
	   				// The change is flagged through Common.userChange2 and the tabs are rebuilt so
	   				// the tab activities start again for the new user.
	   				Common.userChange2 = true;	   	    			
	   				tabSet();
	   				    					
	   				if(twork == null){
	   					Toast.makeText(getBaseContext(), 
	   	 	   				   (getText(R.string.login2_msg)), Toast.LENGTH_SHORT).show();
	   				} else {
	   					if (isJapan)
	   						Toast.makeText(getBaseContext(), 
	   	 	   				   twork + getText(R.string.login1_msg), Toast.LENGTH_SHORT).show();
	   					else if (isTaiwan)
	   						Toast.makeText(getBaseContext(), 
		 	   				   twork + getText(R.string.login1_msg), Toast.LENGTH_SHORT).show();
	   					else if (isChina)
	   						Toast.makeText(getBaseContext(), 
		 	   				   twork + getText(R.string.login1_msg), Toast.LENGTH_SHORT).show();
	   					else if (isKorea)
	   						Toast.makeText(getBaseContext(), 
		 	   				   twork + getText(R.string.login1_msg), Toast.LENGTH_SHORT).show();
	   					else
	   						Toast.makeText(getBaseContext(), 
	   	 	   				   (getText(R.string.login1_msg)) + twork, Toast.LENGTH_SHORT).show();
	   				}
	   				dialog.dismiss();
			    }
	    });
	      
        final Button logoffButton = (Button)dialog.findViewById(R.id.logoffButton);
        logoffButton.setOnClickListener(new Button.OnClickListener(){
		    	@Override
			    public void onClick(View v) {
		    		// 9 marks the logged-off state that onCreate and onResume check before titling
		    		// with a name.
		    		Common.userNo = 9;
		    		Common.userChange2 = true;		    			
		    		setTitle(getText(R.string.app_name) + " (" + getText(R.string.logoff_label) + ")");
		    		
		    	    tabSet();
		    	    Toast.makeText(getBaseContext(), 
	 	   				   (getText(R.string.logoff_msg)), Toast.LENGTH_SHORT).show();
		    	    dialog.dismiss();
			     }
        });
        
        final Button cancelButton = (Button)dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new Button.OnClickListener(){
		    	@Override
			    public void onClick(View v) {
		    		// Cancel only closes the dialog; the current user and the tabs stay as they
		    		// were.
		    		Toast.makeText(getBaseContext(), 
	 	   				   (getText(R.string.cancel_msg)), Toast.LENGTH_SHORT).show();
		    		dialog.cancel();
			     }
	    });
        
        // On platform level 11 and later the three buttons get the button_wb background.
        if (Build.VERSION.SDK_INT >= 11)
        {
        	loginButton.setBackgroundResource(R.drawable.button_wb);
        	logoffButton.setBackgroundResource(R.drawable.button_wb);
        	cancelButton.setBackgroundResource(R.drawable.button_wb);            
        }
                    	
	    dialog.show();		
    }

	@Override    
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item reopens the login dialog at any time through onOptionsItemSelected.
        menu.add(Menu.NONE, MENU_ID_MENU1, Menu.NONE, getText(R.string.userchenge_label))
        .setIcon(android.R.drawable.ic_menu_myplaces);      
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = true;
    	
        switch(item.getItemId()){
            case MENU_ID_MENU1:
            	// Passes the current rows; a null user_data still opens the dialog, and login then
            	// falls back to user 0.
            	loginDialog(user_data);
                break;
            default:
            	ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
     	// Every touch is also handed to LineGraphSizeCh.gesDetect, and the method returns false,
     	// so the event is never reported as consumed here.
     	if(Build.VERSION.SDK_INT > 7)
    	{ 	 
    	 	 LineGraphSizeCh.gesDetect.onTouchEvent(event);
    		
    		 /*
    		  	PointerID is ID value of fingers coordinates for when two fingers
				or more comes into touch screen.
				This ID value is assigned from 0.
				When one finger touched, PointerID is 0.
				When two fingers touched, first finger's PointerID is 0 and
				second finger's PointerID is 1.
				And index is index among touched fingers,
				first finger's index is 0 and second finger's index is 1,
				that is same to PointerID in these situation.
    		  	       		  	 
    		  	however, PointerID is not same as index.
				When PointerUp event happen in this situation,
				touched fingers number shall reach 1.
				However when the first finger of two fingers touching
				PointerUp event happen,
				remaining finger's PointerID and index shall separate.
				In this case remaining finger's PointerID shall be 0 (1st ID)
				and index shall be 1.
				When these inconsistency happen
				index can not get correct coordinates of fingers.
            */
    		
         	if(event.getPointerCount() != 1)
         	 {
         		 /*
            	 
            	    When 2 fingers touched ID is assigned from 0 and 1.
					PointerID1 and index1 shall be same, 0.
					PointerID2 and index2 shall be same, 1.
					
					When coordinates of fingers are required,
					usually getX(int pointerIndex) or getY (int pointerIndex)
				 	shall be used, but index is used for pointerIndex in that case.				 							 	
				 	
				 	However as above described, in this case
					when the first finger of two fingers touching
					PointerUp event happen, inconsistency of PointerID and index
					occur.
					When it happen coordinates of fingers can not get
					correctly with using index as pointerIndex.
				  
				    use this method, then you can get
					correct index corresponding to PointerID and
					you can get correct coordinates of touched fingers. 
				*/
         				       		 
                 int pointerId1 = event.getPointerId(0);
                 int pointerId2 = event.getPointerId(1);
                 int actualIndex1 = event.findPointerIndex(pointerId1);
                 int actualIndex2 = event.findPointerIndex(pointerId2);
                 
            	 // Distance between the two fingers; for points (100,200) and (130,240), dx = 30,
            	 // dy = 40 and distance = 50.
            	 float dx = event.getX(actualIndex2) -
            	            event.getX(actualIndex1);
            	 float dy = event.getY(actualIndex2) -
            	            event.getY(actualIndex1);
            	 float distance = (float) Math.sqrt(dx * dx + dy * dy);   
            	        	         	 
            	 // Only moves set the direction: a shrinking distance gives -1 and a growing or
            	 // equal one gives 1, so 50 followed by 45 gives -1.
            	 if((event.getAction() == MotionEvent.ACTION_MOVE))
            	 {
                	 // when fingers are move, this part shall be executed.
                     if(LineGraphSizeCh.previousDistance > distance)
                    	 LineGraphSizeCh.zooming = -1;
                     else
                    	 LineGraphSizeCh.zooming = 1;
                 }
            	
            	// Stored on every multi-touch event, including down and up, so the next move is
            	// compared with the latest spacing and not an older one.
            	LineGraphSizeCh.previousDistance = distance;
            }                  
        }     
     	return false;
   }

}
