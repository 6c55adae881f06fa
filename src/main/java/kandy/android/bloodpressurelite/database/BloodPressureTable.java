/*
 * Mutable holder for one bloodpressure row, filled field by field by BloodPressureDba from cursor
 * columns and read back when building ContentValues for insert and update. Its fields mirror the
 * table's nine columns; the ints default to 0 and the strings to null until set.
 */
package kandy.android.bloodpressurelite.database;

public class BloodPressureTable {

	/**
	 * Together with seqno this forms the row key, and queries compare it as text, so its format
	 * decides the ordering and range results.
	 */
	private String date;
	private int seqno;
	private int maximumam;
	private int minimumam;
	private int pulseam;
	private int maximumpm;
	private int minimumpm;
	private int pulsepm;
	private String comment;



	public String getDate() {
		return date;
	}

	public void setDate(String date) {
	 this.date = date;
	}

	public int getSeqno() {
		return seqno;
	}

	public void setSeqno(int seqno) {
	 this.seqno = seqno;
	}

	public int getMaximumAm() {
		return maximumam;
	}

	public void setMaximumAm(int maximumam) {
	 this.maximumam = maximumam;
	}

	public int getMinimumAm() {
		return minimumam;
	}

	public void setMinimumAm(int minimumam) {
	 this.minimumam = minimumam;
	}

	public int getPulseAm() {
		return pulseam;
	}

	public void setPulseAm(int pulseam) {
	 this.pulseam = pulseam;
	}

	public int getMaximumPm() {
		return maximumpm;
	}

	public void setMaximumPm(int maximumpm) {
	 this.maximumpm = maximumpm;
	}

	public int getMinimumPm() {
		return minimumpm;
	}

	public void setMinimumPm(int minimumpm) {
	 this.minimumpm = minimumpm;
	}

	public int getPulsePm() {
		return pulsepm;
	}

	public void setPulsePm(int pulsepm) {
	 this.pulsepm = pulsepm;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
	 this.comment = comment;
	}

}
