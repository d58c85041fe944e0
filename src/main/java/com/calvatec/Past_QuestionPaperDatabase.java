/*
 * Keeps a local SQLite store of past question paper sessions, examinations and their paper
 * details, leave applications, and assigned and attempted MCQ papers, in six tables that the inner
 * helper creates together. The constructor opens one writable handle, and every method goes
 * through it. Each table is filled row by row by an insert method and emptied by a delete method,
 * which is usually scoped by the same session, class, exam name or class id keys that the readers
 * filter on. Most readers run a query and copy one column into a string array in cursor order,
 * while a few build lists of maps for display rows.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Past_QuestionPaperDatabase {
	/**
	 * Only used to build the helper; the database file is tied to this context.
	 */
	Context mcontext;
	
	/**
	 * Shared handle for every query, insert and delete below; it is set once in the constructor
	 * and never reopened.
	 */
	SQLiteDatabase sqlitedatabase;

	public Past_QuestionPaperDatabase(Context context) {
		mcontext=context;
		MyOpenHelper helper=new MyOpenHelper(mcontext);
		
		// On first open this creates the database file and runs the helper's onCreate, so all six
		// tables exist before any method runs.
		sqlitedatabase=helper.getWritableDatabase();
		
	}
	
	
	//*************table Questionsession ******************************************************* 
	public void Insertsession(String session,String lastupdate)
	{
		
		// Appends one row with no uniqueness check, so inserting the same session twice stores two
		// rows and SelectSession returns it twice.
		ContentValues contentvalues=new ContentValues();
		contentvalues.put("session",session );
		contentvalues.put("LastUpdate",lastupdate );
		
		sqlitedatabase.insert("Questionsession", null, contentvalues);
		
		
	}
	public void DeletesessionAll()
	{
		// A null where clause removes every row in the table.
		sqlitedatabase.delete("Questionsession", null, null);
	}
	public String[] SelectSession()
	{
	   String session;
	   
	   String selectQuery = "Select * from Questionsession";
	  // The array is sized from the row count before the walk, so an empty table gives a
	  // zero-length array and the loop body never reads the cursor.
	  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
	  c1.moveToFirst();
	 String[] Session = new String[c1.getCount()];
	  
	  for(int i=0;i<c1.getCount();i++)
	  {
		  // The column is found by name on each pass; with 3 rows this fills indexes 0, 1 and 2 in
		  // the order the cursor returns them.
		  session=c1.getString(c1.getColumnIndex("session"));
		  Session[i]=session;
		  
		  c1.moveToNext();
	  }
	  c1.close();
		return Session;
	}
	public String selectlastupdate()
	{
	   String LastUpdate="";
	   // Only the first row is read, so the returned LastUpdate comes from whichever row the
	   // cursor yields first.
	   String selectQuery = "Select * from Questionsession limit 1";
	  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
	  c1.moveToFirst();
	 
	  // Without this guard an empty table would leave the cursor before any row and getString
	  // would throw; here the method returns "" instead.
	  if(c1.getCount()>0)
	  {
		  LastUpdate=c1.getString(c1.getColumnIndex("LastUpdate"));
		  
	  }
	  c1.close();
	  
		return LastUpdate;
	}
	public void InsertExamination(String Exam_name,String Session,String classname)
	{
		// Appends one exam under a session and class; SelectExam reads it back by that same pair.
		ContentValues contentvalues=new ContentValues();
		contentvalues.put("exam_name", Exam_name);
		contentvalues.put("session", Session);
		contentvalues.put("classname", classname);
		sqlitedatabase.insert("Examination", null, contentvalues);
		
		
		
	}
	public void Delete_examAll(String session,String Classname)
	{
		
		// String.valueOf on a null String argument gives the text "null", so a null session or
		// class only matches rows that store that literal text, not SQL NULL.
		sqlitedatabase.delete("Examination", "session=? and classname=?", new String[]{String.valueOf(session),String.valueOf(Classname)});
	}
	public String[] SelectExam(String session,String Classname)
	{
	   String exam;
	   
	   String selectQuery = "Select * from Examination where session=? and classname=?";
	  // Bound arguments keep the session and class values out of the SQL text, so quotes in them
	  // cannot change the query.
	  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(session),String.valueOf(Classname)});
	  c1.moveToFirst();
	 String[] Exam = new String[c1.getCount()];
	  
	  
	  for(int i=0;i<c1.getCount();i++)
	  {
		  exam=c1.getString(c1.getColumnIndex("exam_name"));
		  Exam[i]=exam;
		  
		  c1.moveToNext();
	  }
	  c1.close();
		return Exam;
	}
	 public void Delete_examDetailsAll(String session,String Classname,String exam_name)
	 {
		 // Removes the detail rows for one session, class and exam triple, the same key that the
		 // ExamDetails readers filter on.
		 sqlitedatabase.delete("ExamDetails", "session=? and classname=? and exam_name=?", new String[]{String.valueOf(session),String.valueOf(Classname),String.valueOf(exam_name)});
	 }
	 //************************ exam details *******************************************
	 public void Insert_ExamDetails(String Subject,String papertitle,String Date,String Status,String filetype,String url,String Exam,String Session,String classname)
	 {
		 // The Exam parameter fills the exam_name column; the last three values form the key that
		 // the readers and Delete_examDetailsAll match on.
		 ContentValues contentvalues=new ContentValues();
			contentvalues.put("subject", Subject);
			contentvalues.put("papertitle", papertitle);
			contentvalues.put("Date", Date);
			contentvalues.put("status", Status);
			contentvalues.put("filetype", filetype);
			contentvalues.put("Url", url);
			contentvalues.put("exam_name", Exam);
			contentvalues.put("session", Session);
			contentvalues.put("classname", classname);
			sqlitedatabase.insert("ExamDetails", null, contentvalues);
			 
	 }
	public String[] Selectstatus(String session,String Classname,String exam_name)
	{
	   String status;
	   
	   // Same triple filter as the other ExamDetails readers; only the status column of each row
	   // is kept.
	   String selectQuery = "Select * from ExamDetails where session=? and classname=? and exam_name=?";
	  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(session),String.valueOf(Classname),String.valueOf(exam_name)});
	  c1.moveToFirst();
	 String[] Status = new String[c1.getCount()];
	  
	  
	  for(int i=0;i<c1.getCount();i++)
	  {
		  status=c1.getString(c1.getColumnIndex("status"));
		  Status[i]=status;
		  
		  c1.moveToNext();
	  }
	  c1.close();
		return Status;
	}
	public String[] selectFiletype(String session,String Classname,String exam_name)
	{
	   String filetype;
	   
	   String selectQuery = "Select * from ExamDetails where session=? and classname=? and exam_name=?";
	  // Each reader runs its own query and cursor; this one keeps only filetype.
	  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(session),String.valueOf(Classname),String.valueOf(exam_name)});
	  c1.moveToFirst();
	 String[] Filetype = new String[c1.getCount()];
	  
	  
	  for(int i=0;i<c1.getCount();i++)
	  {
		  filetype=c1.getString(c1.getColumnIndex("filetype"));
		  Filetype[i]=filetype;
		  
		  c1.moveToNext();
	  }
	  c1.close();
		return Filetype;
	}
	
	//**********url select for downloading
	
	public String[] selectUrlDownload(String session,String Classname,String exam_name)
	{
	   String url;
	   
	   String selectQuery = "Select * from ExamDetails where session=? and classname=? and exam_name=?";
	  
	   // The column is written as "Url" here, matching both the table definition and
	   // Insert_ExamDetails.
	   Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(session),String.valueOf(Classname),String.valueOf(exam_name)});
	  c1.moveToFirst();
	 String[] Url = new String[c1.getCount()];
	  
	  
	  for(int i=0;i<c1.getCount();i++)
	  {
		  url=c1.getString(c1.getColumnIndex("Url"));
		  Url[i]=url;
		  c1.moveToNext();
	  }
	  c1.close();
		return Url;
	}
	/******************************papertitle**********************/
	
	public String[] selectpapertitle(String session,String Classname,String exam_name)
	{
	   String papertitle;
	   
	   String selectQuery = "Select * from ExamDetails where session=? and classname=? and exam_name=?";
	  // Keeps only the papertitle column for the same triple filter.
	  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(session),String.valueOf(Classname),String.valueOf(exam_name)});
	  c1.moveToFirst();
	 String[] Papertitle = new String[c1.getCount()];
	  
	  
	  for(int i=0;i<c1.getCount();i++)
	  {
		  papertitle=c1.getString(c1.getColumnIndex("papertitle"));
		  Papertitle[i]=papertitle;
		  
		  c1.moveToNext();
	  }
	  c1.close();
		return Papertitle;
	}
	/**
	 * Builds one display row per matching ExamDetails record, holding its subject and Date, with
	 * PaperTitle and Status set to empty strings.
	 */
	public ArrayList<HashMap<String, String>> examDetails(String session,String Classname,String exam_name)
	{
		
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hmap = new HashMap<String, String>();
	   String subject,date;
	   
	   String selectQuery = "Select * from ExamDetails where session=? and classname=? and exam_name=?";
	  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(session),String.valueOf(Classname),String.valueOf(exam_name)});
	  c1.moveToFirst();
	  for(int i=0;i<c1.getCount();i++)
	  {
		  
		  subject=c1.getString(c1.getColumnIndex("subject"));
		  date=c1.getString(c1.getColumnIndex("Date"));
		  
		 
		 
		 
		  hmap.put("subject", subject);
		  hmap.put("Date",date);
		  hmap.put("PaperTitle","");
		  hmap.put("Status","");
		 
		 
		  
		 
		  data.add(hmap);
		  // A fresh map is needed after each add; reusing one map would leave every list entry
		  // pointing at the same object, showing only the last row's values.
		  hmap=new HashMap<String, String>();
		  c1.moveToNext();
		 
	  }
	  
	 
		return data;
	}
	
	
	/**************************Apply Leave********************************/
	public void InsertLeave(String wardname,String startdate,String enddate,String leavestatus,String reason,String url,String attachment)
	{
		// The reason argument goes into reason_status and the attachment argument into
		// attachment_status; the readers below look these columns up by the same names.
		ContentValues contentvalues=new ContentValues();
		contentvalues.put("ward_name", wardname);
		contentvalues.put("start_date", startdate);
		contentvalues.put("end_date", enddate);
		contentvalues.put("leave_status", leavestatus);
		contentvalues.put("reason_status", reason);
		contentvalues.put("url", url);
		contentvalues.put("attachment_status", attachment);
		
		
		sqlitedatabase.insert("Applyleave", null, contentvalues);
		
		
		
	}
	public void DeletLeaveAll()
	{
		// A null where clause clears all leave rows at once.
		sqlitedatabase.delete("Applyleave",null, null);
	}
		public String[] SelectWardName()
		{
		   String wardname;
		   
		   // No filter, so every leave row in the table is returned, one ward_name per row.
		   String selectQuery = "Select * from Applyleave";
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
		  c1.moveToFirst();
		 String[] Wardname = new String[c1.getCount()];
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  wardname=c1.getString(c1.getColumnIndex("ward_name"));
			  Wardname[i]=wardname;
			  
			  c1.moveToNext();
		  }
		  c1.close();
			return Wardname;
		}
		public String[] SelectStartDate()
		{
		   String startdate;
		   
		   String selectQuery = "Select * from Applyleave";
		  // Same unfiltered query as SelectWardName, keeping start_date.
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
		  c1.moveToFirst();
		 String[] Startdate = new String[c1.getCount()];
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  startdate=c1.getString(c1.getColumnIndex("start_date"));
			  Startdate[i]=startdate;
			  
			  c1.moveToNext();
		  }
		  c1.close();
			return Startdate;
		}
		public String[] SelectLeaveStatus()
		{
		   String leavestatus;
		   
		   String selectQuery = "Select * from Applyleave";
		  // Keeps leave_status for every leave row.
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
		  c1.moveToFirst();
		 String[] Leavestatus = new String[c1.getCount()];
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  leavestatus=c1.getString(c1.getColumnIndex("leave_status"));
			  Leavestatus[i]=leavestatus;
			  
			  c1.moveToNext();
		  }
		  c1.close();
			return Leavestatus;
		}
		public String[] SelectReason()
		{
		   String reasonstatus;
		   
		   String selectQuery = "Select * from Applyleave";
		  // Keeps reason_status for every leave row.
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
		  c1.moveToFirst();
		 String[] Reasonstatus = new String[c1.getCount()];
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  reasonstatus=c1.getString(c1.getColumnIndex("reason_status"));
			  Reasonstatus[i]=reasonstatus;
			  
			  c1.moveToNext();
		  }
		  c1.close();
			return Reasonstatus;
		}
		public String[] SelectAttachment()
		{
		   String attachment;
		   
		   String selectQuery = "Select * from Applyleave";
		  // Keeps attachment_status for every leave row.
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
		  c1.moveToFirst();
		 String[] Attachment = new String[c1.getCount()];
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  attachment=c1.getString(c1.getColumnIndex("attachment_status"));
			  Attachment[i]=attachment;
			  
			  c1.moveToNext();
		  }
		  c1.close();
			return Attachment;
		}
		public String[] SelectUrl()
		{
		   String url;
		   
		   String selectQuery = "Select * from Applyleave";
		  // Keeps the lowercase url column of Applyleave, unlike the Url column of ExamDetails.
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
		  c1.moveToFirst();
		 String[] Url = new String[c1.getCount()];
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  url=c1.getString(c1.getColumnIndex("url"));
			  Url[i]=url;
			  
			  c1.moveToNext();
		  }
		  c1.close();
			return Url;
		}
		public String[] SelectEndDate()
		{
		   String enddate;
		   
		   String selectQuery = "Select * from Applyleave";
		  // Keeps end_date for every leave row.
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
		  c1.moveToFirst();
		 String[] Enddate = new String[c1.getCount()];
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  enddate=c1.getString(c1.getColumnIndex("end_date"));
			  Enddate[i]=enddate;
			  
			  c1.moveToNext();
		  }
		  c1.close();
			return Enddate;
		}
	
		//************************* Mcq Assigned *******************************************
		public void Insertmcq_Assigned(String Papername,String subject,String Time,String status,String lastupdate,String classid)
		{
			
			// Appends one assigned MCQ paper; classid is the key used by the mcq_assigned readers
			// and by Delete_assignedall.
			ContentValues contentvalues=new ContentValues();
			contentvalues.put("papername", Papername);
			contentvalues.put("subject", subject);
			contentvalues.put("Time", Time);
			contentvalues.put("status",status);
			contentvalues.put("lastupdate", lastupdate);
			contentvalues.put("classid", classid);
			
			sqlitedatabase.insert("mcq_assigned", null, contentvalues);
			
			
			
		}
		/**
		 * Builds one map per assigned paper for the class: the Time column goes under papertime,
		 * and papername, subject and status are set to empty strings.
		 */
		public ArrayList<HashMap<String, String>> select_mcqlist(String classid)
		{
			ArrayList<HashMap<String, String>> result = new  ArrayList<HashMap<String, String>>();
			HashMap<String, String> mapp = new HashMap<String, String>();  
			String selectQuery="Select * from mcq_assigned where classid=?";
			Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(classid)});
			  c1.moveToFirst();
			  for(int i=0;i<c1.getCount();i++)
			  {
				  String time=c1.getString(c1.getColumnIndex("Time"));
				  
				  mapp.put("papername","");
				  
				  mapp.put("subject", "");
				  mapp.put("papertime",time );
				  mapp.put("status","" );
				  result.add(mapp);
				  // A new map is started for each row so the entries added to the list stay
				  // distinct.
				  mapp = new HashMap<String,String>(); 
				  
				  c1.moveToNext();
			  }
			return result;
		}
		//**********************papername*************************
		public String[] papername(String classid)
		{
		   String papername;
		   
		   // Keeps papername for each mcq_assigned row of the class, in cursor order.
		   String selectQuery = "Select * from mcq_assigned where classid=?";
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(classid)});
		  c1.moveToFirst();
		 String[] Papername = new String[c1.getCount()];
		  
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  papername=c1.getString(c1.getColumnIndex("papername"));
			  Papername[i]=papername;
			  
			  c1.moveToNext();
		  }
			return Papername;
		}
		//*******************subjectname*******************
		public String[] subjectname(String classid)
		{
		   String subjectname;
		   
		   // Same classid filter; keeps the subject column.
		   String selectQuery = "Select * from mcq_assigned where classid=?";
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(classid)});
		  c1.moveToFirst();
		 String[] Subjectname = new String[c1.getCount()];
		  
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  subjectname=c1.getString(c1.getColumnIndex("subject"));
			  Subjectname[i]=subjectname;
			  
			  c1.moveToNext();
		  }
			return Subjectname;
		}
		
		public String[] resultList(String classid)
		{
		   String status;
		   
		   // Same classid filter; this method returns the status column, not results from another
		   // table.
		   String selectQuery = "Select * from mcq_assigned where classid=?";
		  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(classid)});
		  c1.moveToFirst();
		 String[] Status = new String[c1.getCount()];
		  
		  
		  for(int i=0;i<c1.getCount();i++)
		  {
			  status=c1.getString(c1.getColumnIndex("status"));
			  Status[i]=status;
			  
			  c1.moveToNext();
		  }
			return Status;
		}
		
		//******************************** Mcq Attempt*********************************************
		
			public void Insertmcq_attempt(String Papername,String subject,String Startdate,String Enddate,String lastupdate,String classid)
			{
				// Appends one attempt row; startdate and enddate are stored as the strings given.
				ContentValues contentvalues=new ContentValues();
				contentvalues.put("papername", Papername);
				contentvalues.put("subject", subject);
				contentvalues.put("startdate", Startdate);
				contentvalues.put("enddate", Enddate);
				
				contentvalues.put("lastupdate", lastupdate);
				contentvalues.put("classid", classid);
				
				sqlitedatabase.insert("mcq_attempt", null, contentvalues);
				
			}
			/**
			 * For each attempt row of the class, startdate is placed under papertime and enddate
			 * under status, while papername and subject are empty strings.
			 */
			public ArrayList<HashMap<String, String>> mcqlist_attempt(String classid)
			{
				ArrayList<HashMap<String, String>> result = new  ArrayList<HashMap<String, String>>();
				HashMap<String, String> mapp = new HashMap<String, String>();  
				String selectQuery="Select * from mcq_attempt where classid=?";
				Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(classid)});
				  c1.moveToFirst();
				  for(int i=0;i<c1.getCount();i++)
				  {
					  String time=c1.getString(c1.getColumnIndex("startdate"));
					  
					  mapp.put("papername","");
					  
					  mapp.put("subject", "");
					  mapp.put("papertime",time );
					  mapp.put("status",c1.getString(c1.getColumnIndex("enddate")) );
					  result.add(mapp);
					  mapp = new HashMap<String,String>(); 
					  
					  c1.moveToNext();
				  }
				return result;
			}
			//**********************papername*************************
			public String[] papername_attempt(String classid)
			{
			   String papername;
			   
			   // Keeps papername for each mcq_attempt row of the class.
			   String selectQuery = "Select * from mcq_attempt where classid=?";
			  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(classid)});
			  c1.moveToFirst();
			 String[] Papername = new String[c1.getCount()];
			  
			  
			  for(int i=0;i<c1.getCount();i++)
			  {
				  papername=c1.getString(c1.getColumnIndex("papername"));
				  Papername[i]=papername;
				  
				  c1.moveToNext();
			  }
				return Papername;
			}
			//*******************subjectname*******************
			public String[] subjectname_attempt(String classid)
			{
			   String subjectname;
			   
			   // Keeps subject for each mcq_attempt row of the class.
			   String selectQuery = "Select * from mcq_attempt where classid=?";
			  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(classid)});
			  c1.moveToFirst();
			 String[] Subjectname = new String[c1.getCount()];
			  
			  
			  for(int i=0;i<c1.getCount();i++)
			  {
				  subjectname=c1.getString(c1.getColumnIndex("subject"));
				  Subjectname[i]=subjectname;
				  
				  c1.moveToNext();
			  }
				return Subjectname;
			}
		  //****last update****	
			public String mcqlastupdate()
			{
				String lastupdate="";
				// Reads the first row of mcq_assigned, not mcq_attempt, with no classid filter;
				// the method returns "" when the table is empty.
				String selectQuery = "Select * from mcq_assigned limit 1";
			  Cursor c1 = sqlitedatabase.rawQuery(selectQuery, null);
			  c1.moveToFirst();
			 
			  if(c1.getCount()>0)
			  {
				  lastupdate=c1.getString(c1.getColumnIndex("lastupdate"));
				  
			  }
			  c1.close();
			  
				return lastupdate;	
				
			}
			
			public void Delete_assignedall(String classid)
			{
				
				// Removes only the assigned papers of one class, leaving other classes' rows in
				// place.
				sqlitedatabase.delete("mcq_assigned","classid=?", new String[]{String.valueOf(classid)});
			}
			public void Delete_attemptdall(String classid)
			{
				// Removes only the attempt rows of one class.
				sqlitedatabase.delete("mcq_attempt", "classid=?", new String[]{String.valueOf(classid)});
			}
	
	/**
	 * Non-static inner helper naming the database file PastQuestionPaper at schema version 1.
	 */
	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context) 
		{
			super(context, "PastQuestionPaper", null, 1);
		}

		/**
		 * Runs only when the database file does not exist yet and creates all six tables; none has
		 * a primary key, so rows are told apart only by their column values.
		 */
		@Override
		public void onCreate(SQLiteDatabase arg0) {
			
			String physics="Create table Questionsession("+
			               "session text,"+
					       "LastUpdate text"+
			               ");";
			arg0.execSQL(physics);
			String notice="Create table Examination("+
				               "exam_name text,"+
				               "session text,"+
						       "classname text"+
				               ");";
					arg0.execSQL(notice);
			String wing="Create table ExamDetails("+
		               "subject text,"+
		               "papertitle text,"+
		               "Date text,"+
		               "status text,"+
		               "filetype text,"+
		               "Url text,"+
		               "exam_name text,"+
		               "session text,"+
		               "classname text"+
		               ");";
			arg0.execSQL(wing);
			// These columns are declared without types, so SQLite gives them no type affinity and
			// stores each value as it was bound.
			String leave="Create table Applyleave("+
		               "ward_name,"+
		               "start_date,"+
		               "end_date,"+
		               "leave_status,"+
		               "reason_status,"+
		               "url,"+
		               "attachment_status"+
		               ");";
			arg0.execSQL(leave);
			
			String mcq_Assigned="Create table mcq_assigned("+
		               "papername text,"+
		               "subject text,"+
		               "Time text,"+
		               "status text,"+
		               "lastupdate text,"+
		               "classid text"+
		               ");";
			arg0.execSQL(mcq_Assigned);
			
			String mcq_attempt="Create table mcq_attempt("+
		               "papername text,"+
		               "subject text,"+
		               "startdate text,"+
		               "enddate text,"+
		               "lastupdate text,"+
		               "classid text"+
		               ");";
			arg0.execSQL(mcq_attempt);
			
			
			
		}

		/**
		 * With the version fixed at 1 this is not called; any schema change in onCreate reaches
		 * only freshly created database files.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
			
		}
		
	}
}
