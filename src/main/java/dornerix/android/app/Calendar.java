/*
 * Writes events to a calendar content provider and reads calendar accounts from it through content
 * URIs. addEvent copies an Event's fields into ContentValues under the provider's column names and
 * inserts one row. getCalendarAccounts queries the calendars table and turns each row whose
 * access_level equals 700 into an Account. Event and Account are plain holders, and the timestamps
 * pass through unchanged as longs.
 */
package dornerix.android.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import dornerix.Asserts;

public class Calendar {
	
	/**
	 * Both arguments must be non-null. The Uri that insert returns is neither kept nor returned.
	 */
	public static void addEvent(ContextWrapper ctx, Event event)
	{
		Asserts.notNull(ctx);
		Asserts.notNull(event);
		
		ContentValues eventValues = new ContentValues();
		eventValues.put("calendar_id", event.calendarID);
		eventValues.put("title", event.title);
		eventValues.put("description", event.description);
		eventValues.put("eventLocation", event.eventLocation);
		eventValues.put("dtstart",event.dtstart);
		eventValues.put("dtend", event.dtend);
		// allDay is stored as an integer column: 1 for true, 0 for false.
		if (event.allDay)
		{
			eventValues.put("allDay", 1);
		}
		else
			eventValues.put("allDay", 0);
		Uri eventsUri = Uri.parse("content://calendar/events");
		ctx.getContentResolver().insert(eventsUri, eventValues);
	}
	
	/**
	 * Returns null when there is no cursor, when there are no rows, or when isDefaultAccount
	 * accepts the collected list. If rows exist but none has access_level 700, it returns an empty
	 * list instead.
	 */
	public static ArrayList<Account> getCalendarAccounts(Activity ctx)
	{
		ArrayList<Account> result = null;
		
		String[] projection = new String[] { "_id", "name", "access_level" };
        Uri calendars = Uri.parse("content://calendar/calendars");
		// managedQuery ties the cursor to this Activity's lifecycle, which is why an Activity is
		// required here.
		Cursor managedCursor = ctx.managedQuery(calendars, projection, null, null, null);
        ArrayList<Account> tempResult = new ArrayList<Account>();
        // moveToFirst is false on an empty result, so the loop only starts on a valid row and ends
        // when moveToNext fails.
        if (managedCursor != null && managedCursor.moveToFirst())
        {
        	while(true){
	        	int id = managedCursor.getInt(managedCursor.getColumnIndex("_id"));
	        	String name = managedCursor.getString(managedCursor.getColumnIndex("name"));
	        	int level = managedCursor.getInt(managedCursor.getColumnIndex("access_level"));
	        	
	        	if (level == 700)
	        	{
	        		Account aAccount = new Account();
	        		aAccount.accountName = name;
	        		aAccount.id = id;
	        		tempResult.add(aAccount);
	        	}
	        	
	        	if (!managedCursor.moveToNext())
	        		break;
        	}
        	
        	// Example: a single matching row whose name is null makes isDefaultAccount true, so
        	// the method returns null and not that one-element list.
        	if (!isDefaultAccount(tempResult))
        		result = tempResult;
        }
        
        return result;
	}
	
	/**
	 * Gives true only for a list with exactly one Account whose accountName is null.
	 */
	private static boolean isDefaultAccount(ArrayList<Account> tempResult) 
	{
		if (tempResult == null || tempResult.size() == 0)
			return false;
		else
		{
			int count = tempResult.size();
			
			if (count == 1)
			{
				String name = tempResult.get(0).accountName;
				
				if (name == null)
					return true;
				else
					return false;
			}
			else
				return false;
		}
	}

	public static class Account
	{
		public String accountName;
		public int id;
	}
	
	/**
	 * addEvent reads these package-visible fields directly. description and eventLocation default
	 * to empty strings and allDay defaults to false.
	 */
	public static class Event{
		long dtstart;
		long dtend;
		String title;
		String description = "";
		String eventLocation = "";
		int calendarID;
		boolean allDay = false;
		
		public int getCalendarID() {
			return calendarID;
		}
		public String getDescription() {
			return description;
		}
		public long getDtend() {
			return dtend;
		}
		public long getDtstart() {
			return dtstart;
		}
		public String getEventLocation() {
			return eventLocation;
		}
		public String getTitle() {
			return title;
		}
		public boolean isAllDay() {
			return allDay;
		}
		public void setAllDay(boolean allDay) {
			this.allDay = allDay;
		}
		public void setCalendarID(int calendarID) {
			this.calendarID = calendarID;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setDtend(long dtend) {
			this.dtend = dtend;
		}
		public void setDtstart(long dtstart) {
			this.dtstart = dtstart;
		}
		public void setEventLocation(String eventLocation) {
			this.eventLocation = eventLocation;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public Event(int calendarID,String title,long dtstart, long dtend)
		{
			this();
			this.calendarID = calendarID;
			this.title = title;
			this.dtstart = dtstart;
			this.dtend = dtend;
		}
		/**
		 * A null description or location passed here replaces the empty-string default.
		 */
		public Event(int calendarID,String title,String description,String eventLocation,long dtstart, long dtend)
		{
			this.calendarID = calendarID;
			this.title = title;
			this.description = description;
			this.eventLocation = eventLocation;
			this.dtstart = dtstart;
			this.dtend = dtend;
		}
		public Event(int calendarID,String title,String description,String eventLocation,long dtstart, long dtend,boolean allday)
		{
			this.calendarID = calendarID;
			this.title = title;
			this.description = description;
			this.eventLocation = eventLocation;
			this.dtstart = dtstart;
			this.dtend = dtend;
			this.allDay = allday;
		}
		/**
		 * Reached through this() from the four-argument constructor and adds nothing beyond the
		 * field initializers.
		 */
		private Event()
		{
			super();
		}
		
		
	}

}
