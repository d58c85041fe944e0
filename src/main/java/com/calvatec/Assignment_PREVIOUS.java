/*
 * Shows a paged list of assignments for a student, a parent's chosen child or a faculty user,
 * fetched from SOAP services and cached in MyassignmemtPreviousDatabase for offline viewing.
 * onCreate reads the login details from the "Login" preferences into fields. Offline, it fills the
 * list and subject spinner from the cache. Online, it starts WorkerSujectTask; the subjects it
 * returns fill the spinner, and the spinner's selection starts WorkerTask for page 0. WorkerTask
 * appends each page to mylistTemp and to four parallel lists that must stay index-aligned with it,
 * and scrolling to the end loads further pages up to j = 5. A row's download icon runs
 * DownloadFileFromURL and then ReadUpdate, whose success makes WorkerTask reload the current page;
 * the tasks build their requests from the activity's fields, so those must be set before each
 * execute.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Assignment_PREVIOUS extends Activity {
	
	
	/**
	 * Code sent as the student or member id in requests: StudentCode for students and other
	 * categories, Studentid for a parent with one child, or the intent's "STDCode" for a parent
	 * with several when extras are present.
	 */
	public static String StudentC;
	String StudentCode;
	/**
	 * Subjects for the spinner, from the cache when offline or from WorkerSujectTask online; a
	 * spinner position indexes straight into this array.
	 */
	String [] subject_;
	Spinner subject_spinner;
	public static String mobilenum;
	public static  String name;
	ImageView Lout;
	ImageView exitBtn;
	public static String email;
	/**
	 * Sized to the record count of the latest WorkerTask reply; only records not marked "Blank"
	 * fill their slots, and those values are copied on to listd and listst.
	 */
	String [] FilePath;
	String [] stts;
	String xyz;

	ListView list;
	/**
	 * Cached rows: shown by the offline adapter; online they are loaded at start and emptied when
	 * the subject changes, while WorkerTask builds its own page list.
	 */
	ArrayList<HashMap<String, String>> mylist;
	AlertDialogManager alert = new AlertDialogManager();
	String code;
	String firstName,lastName;
	Boolean loginStatus;
	Handler handler1;
	private Handler myHandler =new Handler();
	/**
	 * Adapter currently on the list; the scroll listener reads its count to tell when the last row
	 * is in view.
	 */
	static SimpleAdapter mSchedule;
	/**
	 * Page index sent as "Increment": reset to 0 on a subject change and raised by scrolling and
	 * by empty pages; scrolling stops at 5, and an empty page ends the search once j passes 5.
	 */
	int j=0;
	/**
	 * SOAP call settings shared by all the tasks; each task assigns all four right before building
	 * its request, so none relies on values left by another.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String  METHOD_NAME;
	private static String URL;
	private ProgressBar progressBar;
	ConnectionDetector cd;
	/**
	 * True between onStart and onDestroy; being static, it is shared by every instance of the
	 * activity.
	 */
	static boolean active3;
    private static int myProgress;
    ProgressDialog show;
    ProgressDialog show2;
    ProgressDialog pd;
    static MyassignmemtPreviousDatabase assignmentdb;
    String StuCode;
    String category;
    String TotalChild;
	static String regId;
	ImageView  download;
	 private ProgressDialog pDialog;
	 /**
	  * Dialog id handled by onCreateDialog; showDialog and dismissDialog with this id drive the
	  * progress dialog of the download and read-update tasks.
	  */
	 public static final int progress_bar_type = 0; 
	 SoapObject soapObject;
	 String fileshow;
	 String memberType;
	 String membertype;
	 String fName,lName,mobileNum;
	 /**
	  * Position of the last row whose download icon was tapped; while Flagchk is set, getView
	  * repaints that row and sets its status to "0".
	  */
	 int clickpos;
	ProgressDialog myPd_bar;
	 Boolean GCMPageStatus;
	 /**
	  * Download URL of the tapped row, copied from listd; DownloadFileFromURL reads it from here.
	  */
	 String filepath_ID;
	 String ClassName;
	 String StudentRollno;
	 String schoolname;
	 String Studentid;
	 String stdclass;
	 TextView tv1,tv2,head,col;
	  String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	  /**
	   * Set when a download starts and again when ReadUpdate finishes; while set, WorkerTask
	   * treats its reply as a reload of the current page instead of a new page. WorkerTask's
	   * onPostExecute and a failed download clear it.
	   */
	  boolean flagdown=false;
	SoapObject result;
	ListAdapter adapter;
	Context context;
	
	/**
	 * Number of download taps so far; from the second tap on, a reload after a read update leaves
	 * the shown rows and their entries unchanged.
	 */
	int  counter=0;
	
	 /**
	  * Cached read statuses used by the offline list, looked up by row position.
	  */
	 ArrayList<String> stlist = new ArrayList<String>();
	 /**
	  * listst, listd, listcont and listsub are parallel lists: entry i holds the read status, file
	  * URL, content id and subject of row i of mylistTemp, so every change to one must be made to
	  * all four.
	  */
	 List<String> listst = new ArrayList<String>();
	 List<String> listd = new ArrayList<String>();
	 List<String> listsub = new ArrayList<String>();
	 List<String> listcont = new ArrayList<String>();
	 /**
	  * All rows currently shown online, in page order; it backs the adapter and is what gets
	  * written to the cache.
	  */
	 ArrayList<HashMap<String, String>> mylistTemp=new ArrayList<HashMap<String,String>>(); 
	 /**
	  * Rows loaded before the latest page; its size is the index where the latest page's entries
	  * start in the parallel lists, which a reload relies on.
	  */
	 ArrayList<HashMap<String, String>> mylistTemp2=new ArrayList<HashMap<String,String>>(); 
	 
	  boolean flag=false;
	  WorkerTask worker;
		WebView mWebView;

	 int pageCount=0;
	 String incr=null;
		String SchId;
		/**
		 * Subject sent with every page request; stays empty until the spinner reports a selection.
		 */
		String selected_subject = "";

		private List<String> data;
		int pos,lastpos;
		
		// User name for login
			String usr1;
		
			/**
			 * content and subject identify the tapped row for ReadUpdate; checker holds the text
			 * of ReadUpdate's last reply.
			 */
			String content,subject,checker;
			int totalNews=0;
			int firstIndex=1;
			int lastIndex=15;
			 LinearLayout ll1,ll2,ll3;
					
					Handler handler;
	
					/**
					 * Set after the first reload that replaces a page; while set, getView
					 * overrides the status of row clickpos. A subject change clears it.
					 */
					boolean Flagchk = false;
					AsyncTask<Void, Void, Void> mRegisterTask;
		

		
		/**
		 * Sets up the views and the user's identity, then takes the offline or online path; every
		 * listener and task afterwards reads the fields filled here.
		 */
		@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Requesting a window feature has to happen before setContentView, which would
				// otherwise throw.
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.assignmentlayout_prev);
				
				System.out.println("Inside SHOWassigment");	
				exitBtn = (ImageView) findViewById(R.id.imageView1);
				exitBtn.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// With fewer than two children the activity just closes; otherwise result
						// code 100 goes back to the caller first. TotalChild must hold a number
						// here for parseInt to succeed.
						if (Integer.parseInt(TotalChild) < 2) {
							System.out.println("___________________");
							System.out.println("Inside (TotalChild)<2");
							Assignment_PREVIOUS.this.finish();
						} else {
							System.out.println("Inside (TotalChild)>2");
							Assignment_PREVIOUS.this.setResult(100);
							Assignment_PREVIOUS.this.finish();
						}

					}
				});

				System.out.println("after imgbtn");
	// Checked here and again by the scroll and spinner listeners before any network task starts.
	cd= new ConnectionDetector(getApplicationContext());
			System.out.println("Internet Connected");
				
		
						System.out.println("loginStatus = "+loginStatus);

				subject_spinner=(Spinner) findViewById(R.id.subject_spnr);
				tv1 = (TextView) findViewById(R.id.textView1);
				tv2 = (TextView) findViewById(R.id.textView2);
				head=(TextView) findViewById(R.id.head_time);
				Home.sp1 = getSharedPreferences("Login", 0);
				// The remaining fields are read only when the login flag is set; otherwise they
				// keep their null defaults.
				loginStatus = Home.sp1.getBoolean("login", false);
				//if user is logged in then
				if(loginStatus)
				{
					 usr1=Home.sp1.getString("usrname", null);
					 System.out.println("USER NAME IS="+usr1);

					
					firstName=Home.sp1.getString("fName", null);
					lastName=Home.sp1.getString("lName", null);
					mobileNum=Home.sp1.getString("mobilenum", null);
				SchId=Home.sp1.getString("SchId", null);
				schoolname=Home.sp1.getString("sch",null);
				StudentRollno = Home.sp1.getString("StudentRollno", null);
				System.out.println("RollNo="+StudentRollno);
				  name=Home.sp1.getString("fName",null);
				  email=Home.sp1.getString("mobilenum",null);
				  category=Home.sp1.getString("category",null);
				  ClassName=Home.sp1.getString("ClassName",null);
				    WeekStartDay=Home.sp1.getString("WeekStartDay",null);
				  
				    WeekEnd1=Home.sp1.getString("WeekEnd1", null);
					
					  TotalChild=Home.sp1.getString("TotalChild",null);
					  System.out.println(TotalChild);
					  System.out.println("category---------"+category);
					  StudentCode=Home.sp1.getString("StudentCode", null);
					  System.out.println("StudentCode"+StudentCode);
					  Studentid=Home.sp1.getString("Studentid", null);
					  System.out.println("Studentid  is="+Studentid);
						
				}

// Chooses whose assignments to load, so category must be set by this point. Any category other
// than Student or Parent, such as Faculty, takes StudentCode and leaves stdclass unset.
if(category.equals("Student"))
{
	
	StudentC = StudentCode;
	stdclass = ClassName;
	
}else if(category.equals("Parent"))
{System.out.println("TotalChild=---------------"+TotalChild);	
	// A parent with one child uses that child's Studentid and ClassName from preferences; with two
	// or more, the caller passes the chosen child in the intent.
	if(Integer.parseInt(TotalChild) < 2)
	{
		StudentC = Studentid;
		stdclass = ClassName;
		
	
	}else
	{
		   // The selected child's class and code come with the intent
	    Bundle extras = getIntent().getExtras(); 
	    if(extras !=null)
	    {
	        stdclass= extras.getString("STDclass");
	        StudentC= extras.getString("STDCode");
	        System.out.println("STDclass=---------------"+stdclass);
			System.out.println("STDCode=---------------"+StudentC);
	        
	    } 
	  
	}

}
else
	
{
	StudentC = StudentCode ;
	
}


 // Cache of assignments, subjects, read statuses and the last update time; the offline path reads
 // it and WorkerTask rewrites it.
 assignmentdb = new MyassignmemtPreviousDatabase(getApplicationContext());    

 if(category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent") )
 {
	
	 // ClassName is split on runs of whitespace and tokens 1 and 2 are shown, e.g. "Class 5 A"
	 // gives "5 A"; a missing token shows as nothing.
	 String [] classd=ClassName.split("\\s+");
	 
	   String text="WELCOME "+firstName+" "+lastName+" ("+StudentRollno+" | "+(classd.length > 1 ? classd[1] : "")+" "+(classd.length > 2 ? classd[2] : "")+")";
		
	     tv1.setText(text); 
 }
 else
 {
	   String text="WELCOME "+firstName+" "+lastName;
	 
     tv1.setText(text); 
 }

tv2.setText(schoolname);
System.out.println("schoolname="+schoolname);


				// Offline: only cached data is shown, the spinner and list are filled from the
				// cache, and downloads are refused.
				if(!cd.isConnectingToInternet()){
					// Internet Connection is not present

					Toast.makeText(this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
					
					
					list = (ListView) findViewById(R.id.mylist);
			  		mylist=new ArrayList<HashMap<String,String>>();
			  		System.out.println ("internet issssssssssssssss not connected");
	  			 // stlist must be in the same order as the cached rows, since getView looks up a
	  			 // row's status by its position.
	  			 stlist=assignmentdb.readStatus();
			  		mylist=assignmentdb.selectASSIGNMENT();
			  		  String listtime =assignmentdb.SelectTIME();
			  		subject_=assignmentdb.SelectSUBJECT();
			  		System.out.println ("listtimelisttimelisttimelisttisttime="+listtime);
			  			   // With nothing cached there is nothing to show, so the dialog's Ok
			  			   // button closes the activity.
			  			   if(mylist.size()==0)
			  			   {
			  					head.setText("Internet is not connected");
			  				System.out.println ("mylist.size()()()()()="+mylist.size());
			  				System.out.println ("statusllist.size()()()()()="+stlist.size());
			  				AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
			  		        builder.setMessage("Please check your internet connection.");
			  		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			  		      public void onClick(DialogInterface dialog, int which) {

			  		         Assignment_PREVIOUS.this.finish();
			  		                  
			  		      }
			  		       });
			  		      builder.show();
			  		
			  			   }
			  			   else{
			  			   
			  			   // The spinner shows cached subjects; picking one while offline only
			  			   // shows a toast, because the listener checks connectivity first.
			  			   ArrayAdapter a = new ArrayAdapter(Assignment_PREVIOUS.this,
			  					   android.R.layout.simple_spinner_item,
			  					   subject_);
			  					a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			  					subject_spinner.setAdapter(a);
			  			   
			  			   head.setText("Last Update "+listtime);
			  																				// Maps each row's keys train, from, to and the onto
			  																				// the name, type, date range and download icon
			  																				// views, in that order.
			  																				mSchedule = new SimpleAdapter(this,
										
			  								mylist, 
								R.layout.assignmentlist_prev, 
							
								new String[] { "train", "from","to","the" },
								new int[] { R.id.column2, R.id.column3,R.id.column4,R.id.rpl  
										
										
										}) {

							@Override
							public View getView(final int position, View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView, parent);
								
																ll1 = (LinearLayout) v.findViewById(R.id.colin1);
								ll2 = (LinearLayout) v.findViewById(R.id.colin2);
								ll3 = (LinearLayout) v.findViewById(R.id.colin3);
								
								
								// Row views are recycled, so both branches set all three
								// backgrounds; a reused row would otherwise keep the previous
								// row's colors.
								if(stlist.get(position).equals("1")){
									System.out.println("gettting values ...    "+position);
									
									ll1.setBackgroundResource(R.drawable.listview_rowstyle1);
									ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
									ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
								}		
								else{
									System.out.println("got the position ...    "+position);
									
									
							 		ll1.setBackgroundResource(R.drawable.listview_rowstyle2);
									ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
									ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
								
								}
								
								download = (ImageView) v.findViewById(R.id.rpl);
								
								System.out.println("inside download");
								// Offline the icon only warns; no download is attempted.
								download.setOnClickListener(new OnClickListener() {

									@SuppressWarnings("deprecation")
									public void onClick(View v) {
										
										Toast.makeText(Assignment_PREVIOUS.this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
									}
								});
								
								return v;
							}

						};
						list.setAdapter(mSchedule);
						
			  		   }
				}else
				    {
					// Online: the header shows today's date, the progress bar runs until the first
					// WorkerTask finishes, and the subjects are fetched before any page.
					Toast.makeText(this, "Swipe down to load previous assignments.",Toast.LENGTH_LONG).show();
					
					list = (ListView) findViewById(R.id.mylist);
			  		mylist=new ArrayList<HashMap<String,String>>();
			  		System.out.println ("internet issssssssssssssss not connected");
			  			  		mylist=assignmentdb.selectASSIGNMENT();
			  		  String listtime =assignmentdb.SelectTIME();
			  		System.out.println ("listtimelisttimelisttimelisttisttime="+listtime);
			
			  			Calendar calendar = Calendar.getInstance();
			  			     int    date   = calendar.get(Calendar.DAY_OF_MONTH);
			  			     int month=calendar.get(Calendar.MONTH);  //the first month is 0, so 0 is January             
			  			  System.out.println ("month = "+month);            
			  			     int    year   = calendar.get(Calendar.YEAR);       
			  			
			  			
			  			    // Calendar months count from 0, so one is added: day 5 with month
			  			    // index 2 becomes "5/3/" followed by the year.
			  			    String datetoday= String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);

			  			head.setText("Last Update "+datetoday);
					
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
						
							incr="0";
							
							// Only the subjects load here; the first page is requested once the
							// spinner, given the new subjects, reports its first selection.
							new WorkerSujectTask().execute();
							
							
						
							// Loads the next page when scrolling stops with the last row in view
							// and a connection is present.
							list.setOnScrollListener(new AbsListView.OnScrollListener() {
								public void onScrollStateChanged(AbsListView view, int scrollState) {
									
									if (cd.isConnectingToInternet() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
									{
										// Example: with 15 rows and no headers or footers, last
										// visible position 14 meets 15 - 1, so page j + 1 is
										// requested. Because j must be below 5 before the
										// increment, scrolling reaches page 5 at most.
										if (list.getLastVisiblePosition() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= (mSchedule.getCount() - 1) && j < 5 ) {
											System.out.println ("--------------Scroll Working ........-----------");

											 // Remembered so the rebuilt list can be scrolled back
											 // near this row.
											 lastpos=list.getLastVisiblePosition(); 
											
										j++;
										incr = Integer.toString(j);
										System.out.println(j+"--------------------------else-------------------------");
										
										worker = new WorkerTask();
										worker.execute(SchId, stdclass, StudentC,incr);	
										System.out.println ("--------------Scroll Working ..finish......-----------");

										
									}
									
									
									}
									
								}
								public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								}
							});

				    }


					// A new subject starts the list over: rows and parallel lists are emptied
					// together so they stay aligned from index 0, paging resets, and the cached
					// subject is replaced before page 0 is requested.
					subject_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,	View view, int position, long id) {
							if(cd.isConnectingToInternet())
								{
								mylistTemp2.clear();
								mylistTemp2.clear();
								mylistTemp.clear();
								mylist.clear();
								// each row's read status, file, content id and subject go with the rows
								listst.clear();
								listd.clear();
								listcont.clear();
								listsub.clear();
								// Turned off so the old clickpos no longer overrides a row's
								// status in the new list.
								Flagchk=false;
							j=0;
							// subject_ must be the same array the spinner was given, so that
							// position picks the subject shown.
							selected_subject = subject_[position];
							 // Only one subject stays in the cache: the old ones are deleted
							 // before the new one is inserted.
							 assignmentdb.deleteallSUBJECT();
									assignmentdb.insertSUBJECT(StudentC,selected_subject);
											 worker = new WorkerTask();
													worker.execute(SchId, stdclass, StudentC,incr);	
													
								}
							else
							{
								
								Toast.makeText(Assignment_PREVIOUS.this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
						
					});

		// Logout asks for confirmation; OK clears the stored login and closes with result code
		// 200.
		Lout = (ImageView) findViewById(R.id.imageView2);
		
		Lout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				 AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_PREVIOUS.this);

	  		            builder.setMessage(R.string.logouttext);
	  		            builder.setCancelable(false);
	  		            builder.setPositiveButton("OK",
	  		                    new DialogInterface.OnClickListener() {
	  		                        public void onClick(DialogInterface dialog,
	  		                                int which) {
	  		                        	// Set before the branch, so the caller gets 200 whether or
	  		                        	// not a login was stored.
	  		                        	Assignment_PREVIOUS.this.setResult(200);
	  		     
	  		          System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
	  		
	  				if(loginStatus)
	  				{
	  					 System.out.println("loginStatus LOGOUT if"+loginStatus);
	  					
	  					System.out.println("Inside login loginStatus"+loginStatus);
	  					
	  				//Clearing the shared preferences
	  				  Editor e = Assignment_PREVIOUS.this.getSharedPreferences("Login", 0).edit();

	  			
	  				  e.putString("pwd", null);
	  					e.putString("usrname", null);
	  	
	  					e.putString("sch", null);
	  					e.putString("SchId", null);
	  					
	  					e.putBoolean("login", false);
	  					e.putString("fName", null);
	  				  	e.putString("lName", null );
	  				  	e.putString("mobilenum", null );
	  				  
	  				  e.putString("category",null );
	  				  e.putString("ClassName",null );
	  				   e.putString("WeekStartDay", null);
	  				   e.putString("WeekEnd1",null );
	  				    e.putString("WeekEnd2",null );
	  				  	 e.putString("WeekEnd3",null );
	  				  	e.putString("TotalChild", null);
	  				  	e.putString("StudentRollno", null);
	  				   e.putString("feebillstatus",null);
	   				   e.putString("alertstatus",null);
	  				 e.putString("MsgToSchstatus",null);
	   				   
	   				     e.putString("StudentCode", null);

	  				  	 // Editor.clear is applied before the puts when the edit is committed, so
	  				  	 // every key in the "Login" file is removed, not only those listed.
	  				  	 e.clear();
	  				  	// commit writes synchronously, so the preferences are empty before finish
	  				  	// runs.
	  				  	e.commit();
	  				  	 // Home's static copies of the credentials are reset as well.
	  				  	 Home.usr1=null;
	  						Home.pass1 =null;
	  						 System.out.println("before finish"+Home.usr1);
	  				  	finish();
	  				}		
	  		
	  				else
	  				{
	  					System.out.println("Inside else loginStatus"+loginStatus);
	  					finish();
	  				}
	  				
	  		                        
	  		                        }
	  		                    }).setNegativeButton("Cancel",
	  		    		                    new DialogInterface.OnClickListener() {
	  		    		                        public void onClick(DialogInterface dialog,
	  		    		                                int which) {
	  		    		                           dialog.cancel();
	  		    		                       }
	  		    		                    });
	  		            builder.create().show();

			}
		});
			}
			
			 /**
			  * showDialog calls this the first time id 0 is used and reuses the same dialog
			  * afterwards, so pDialog stays set for both tasks' progress updates. Any other id
			  * yields no dialog.
			  */
			 @Override
		    protected Dialog onCreateDialog(int id) {
		        switch (id) {
		        case progress_bar_type: // we set this to 0
		            pDialog = new ProgressDialog(this);
		            pDialog.setMessage("Downloading file. Please wait...");
		            pDialog.setIndeterminate(false);
		            // Progress runs from 0 to 100, matching the percentages DownloadFileFromURL
		            // publishes.
		            pDialog.setMax(100);
		            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		            pDialog.setCancelable(true);
		            pDialog.show();
		            return pDialog;
		        default:
		            return null;
		        }
		    }
			 
				 /**
				  * Back closes the activity without setting a result code.
				  */
				 @Override
					public void onBackPressed() {
				
						finish();

					}

				/**
				 * Because active3 is static, one instance's destroy clears it for all of them.
				 */
				@Override
				protected void onDestroy() {
				
					active3=false;
					super.onDestroy();
				}
				public void onStart()
				{
					super.onStart();
					if(!active3)
					{
						active3=true;
					}
				}

		  
		
				
				////////////////////////////////////////*******************READUPDATE***********//////////////
					class ReadUpdate extends AsyncTask<String, String, String> {
						
				    	
				    	/**
				    	 * Shows the shared progress dialog during the call; onPostExecute
				    	 * dismisses it.
				    	 */
				    	@Override
				    	protected void onPreExecute() {
				    		super.onPreExecute();
				    		showDialog(progress_bar_type);
				    		
				    	}

						/**
						 * Reports the tapped row as read, taking SchId, content, StudentC and
						 * subject from the fields the download click set. Any exception is
						 * swallowed, leaving checker at its previous value.
						 */
						@Override
				    	protected String doInBackground(String... params) {
				    		 try {
				    			
				    			SOAP_ACTION = "http://tempuri.org/InsertReadStatusAssignment";
				    			NAMESPACE = "http://tempuri.org/";
				    			METHOD_NAME = "InsertReadStatusAssignment";
			    	
				    			URL = "http://mwebservice.vendor.example/webservice/webservice_timetable.asmx";

				    			
				    			
				    			SoapObject request = new SoapObject(NAMESPACE,
				    					METHOD_NAME);
				    		request.addProperty("ClientId", SchId);
				    		request.addProperty("ContentId",content);
				    		request.addProperty("CommMem_id",StudentC);
				    		request.addProperty("ContentSubject", subject );

				    			System.out.println("\n ClientId=" + SchId + "\n ContentId =" + content+"\n CommMem_id =" + StudentC+"\n ContentSubject =" + subject+"\n");

				    			
				    			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				    					SoapEnvelope.VER11);
				    			envelope.dotNet = true;
				    			envelope.setOutputSoapObject(request);

				    			HttpTransportSE transport = new HttpTransportSE(URL);
				    			transport.call(SOAP_ACTION,
				    					envelope);

				    		
				    			// The reply is a single primitive; its text decides in
				    			// onPostExecute whether to reload.
				    			SoapPrimitive responseString = (SoapPrimitive) envelope.getResponse();
				    			checker=responseString.toString();

				    		} catch (Exception e) {
				    		}
				    		return null;
				    	}

				    /**
				    * Updating progress bar
				    * */
				    protected void onProgressUpdate(String... progress) {
				    // setting progress percentage
				    pDialog.setProgress(Integer.parseInt(progress[0]));
				    }

				    /**
				     * Marks the next WorkerTask as a reload, then fetches page j again only if the
				     * server answered "True", so the row's new status comes in; with any other
				     * reply nothing is reloaded.
				     */
				    @Override
				    	protected void onPostExecute(String response) {
							
				    dismissDialog(progress_bar_type);
				    flagdown=true;
				    if("True".equals(checker)){
				    	
				    	// j is still the index of the last page loaded, so that page is the one
				    	// fetched again.
				    	incr = Integer.toString(j);
						
						worker = new WorkerTask();
						worker.execute(SchId, stdclass, StudentC,incr);	
				    }
				  
				    	}}

				/***************************DOWNLOAD*********************///////////////
				
				/**
				 * Background Async Task to download file
				 * */
				class DownloadFileFromURL extends AsyncTask<String, String, String> {

				    /**
				     * Before starting background thread
				     * Show Progress Bar Dialog
				     * */
				    @Override
				    protected void onPreExecute() {
				        // Opens the progress dialog with id 0, which also creates pDialog on first
				        // use.
				        super.onPreExecute();
				        showDialog(progress_bar_type);
				    }

				    /**
				     * Downloading file in background thread
				     * */
				    @Override
				    protected String doInBackground(String... f_url) {
				        // Copies filepath_ID into the app's external files folder under School
				        // App/Assignment, named fileshow. Returns null on success or the exception
				        // text on failure, which onPostExecute uses to choose between the error
				        // toast and the read update.
				        int count;
				        try {
				            URL url = new URL(filepath_ID);
				            // This connection only supplies the length; the bytes are read from a
				            // second stream that openStream opens.
				            URLConnection conection = url.openConnection();
				            
				            conection.connect();
				            // getting file length
				            int lenghtOfFile = conection.getContentLength();
				            
				                 // input stream to read file - with 8k buffer
				
				            try {
					            InputStream input = new BufferedInputStream(url.
				                        openStream(), 8192);
				            // Output stream to write file
					            File folder = new File(getExternalFilesDir(null)+"/School App/Assignment/");
					            // mkdirs creates any missing folders and does nothing when they
					            // already exist.
					            folder.mkdirs();
					            File file = new File(folder, fileshow);
					            FileOutputStream fos = new FileOutputStream(file);
					            byte data[] = new byte[1024];
		
					            // A long keeps total * 100 from overflowing on files larger than
					            // about 21 MB.
					            long total = 0;
		
					            while ((count = input.read(data)) != -1) {
					                // Example: after 256000 of 512000 bytes the published value is
					                // 50; it travels as a string and onProgressUpdate parses it
					                // back.
					                total += count;
					                // publishing the progress....
					                // After this onProgressUpdate will be called
					                publishProgress(""+(int)((total*100)/lenghtOfFile));
					       
					                // writing data to file
					                fos.write(data, 0, count);
					            }
		
					       
					            // flushing output
					            fos.flush();
		
					            // closing streams
					            fos.close();
					            input.close();
		
					        } catch (Exception e) {System.out.println("Exception first="+ e); return e.toString();}

				        } catch (Exception e) {
				            // Failures before the copy starts, such as a bad URL or no connection,
				            // end here; failures during the copy return from the inner catch.
				            Log.e("Error: ", e.getMessage());
				            return e.toString();
				        }

				        return null;
				    }

				    /**
				     * Updating progress bar
				     * */
				    protected void onProgressUpdate(String... progress) {
				        // setting progress percentage
				    	
				        pDialog.setProgress(Integer.parseInt(progress[0]));
				   }

				    /**
				     * After completing background task
				     * Dismiss the progress dialog
				     * **/
				    @Override
				    protected void onPostExecute(String file_url) {
				        // dismiss the dialog after the file was downloaded
				        dismissDialog(progress_bar_type);
				        // Non-null means doInBackground caught an exception: the download is
				        // abandoned and flagdown cleared, so no read update or reload follows.
				        if (file_url != null) {
				            flagdown=false;
				            Toast.makeText(Assignment_PREVIOUS.this, "Download failed.", Toast.LENGTH_LONG).show();
				            return;
				        }
				     
				        
				        
						// The row is reported as read only after a successful download; ReadUpdate
						// then reloads the page if the server accepts.
						new ReadUpdate().execute(SchId,content,StudentC,subject);
						
				        System.out.println("download");
				        
				        AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
				        builder.setMessage("File downloaded.");
				        builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				    	  

				    	  // Rebuilds the path the file was written to, from the same folder and
				    	  // fileshow.
				    	  String filepath=getExternalFilesDir(null)+"/School App/Assignment/"+fileshow;

				    		final File file = new File(filepath);
				        	file.exists();
				        	// OpenDownloadFile is given the activity and the downloaded file.
				        	new OpenDownloadFile(Assignment_PREVIOUS.this ,file);
				        	 
				      }
				    });
				        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				  
				   
				      }
				    });
				    builder.show();
				    
				    }

				}
						 
				
				//////////////////////////////////*********ASYNCTASK SUBJECT************///////////////////////////
				
				
				 private class WorkerSujectTask extends AsyncTask<String, Void, String> {
					    /**
					     * Stays null on success and becomes "exception" after a failure;
					     * onPostExecute tests it.
					     */
					    String authenticated;
					    int count=0;
					    
					    String exceptiontext;

					    @Override
					    protected void onPreExecute() {
					        super.onPreExecute();
					     
					    }

					  
					    @Override
					    protected String doInBackground(String... params) {
					        String incriment = Integer.toString(j);
					        SoapObject request;
					    	
			        		// Faculty users get their subjects by user id, all other categories by
			        		// class.
			        		if (category.equals("Faculty"))
			        		{
			        			
			        			
					        	// Only the part of usr1 before the first '@' is sent; a name
					        	// without '@' is sent whole.
					        	String[] usr = usr1.split("@");

			    				SOAP_ACTION = "http://tempuri.org/FacultyAssignmentSubjectDetailAll";
			    				NAMESPACE = "http://tempuri.org/";
			    				METHOD_NAME = "FacultyAssignmentSubjectDetailAll";
			    				
			    				URL = "http://mwebservice.vendor.example/webservice/webservice_school.asmx";
					    		
				    			request = new SoapObject(NAMESPACE,
				    					METHOD_NAME);
				    		request.addProperty("FacultyUserId", usr[0]);
				    		
					    
			        		}
			        		else
			            		{
					    		SOAP_ACTION = "http://tempuri.org/StudentAssignmentSubjectDetailAll";
				    			NAMESPACE = "http://tempuri.org/";
				    			METHOD_NAME = "StudentAssignmentSubjectDetailAll";
			    		
				    			URL = "http://mwebservice.vendor.example/webservice/webservice_school.asmx";

			    	
				    			request = new SoapObject(NAMESPACE,
				    					METHOD_NAME);
				    			request.addProperty("ClassName", stdclass);
				    			}
		        		
		        		System.out.println("Before try");

					        try {

					    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				    					SoapEnvelope.VER11);
				    			envelope.dotNet = true;

				    			envelope.setOutputSoapObject(request);
				    			
					            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					            
					            androidHttpTransport.call(SOAP_ACTION, envelope);

				    			// Each child of the response is one subject record, and count sets
				    			// the size of the new subject_.
				    			SoapObject result = (SoapObject) envelope.getResponse();
				    			
				    			count = result.getPropertyCount();

				    			subject_ = new String[count];
				    			System.out.println("count"+count);
				    		
				    			
				    			  if (result instanceof SoapObject) {
				    				  System.out.println("xxxxxxxxxxxxSHOWSMS");

				    	        } else {
				    	        	System.out.println("sahkajshk");

				    	        }

			            // Reads the Subject of each record in reply order, which becomes the
			            // spinner's order.
			            for (int i = 0; i < count; i++) {
			                  
			            soapObject = (SoapObject) result.getProperty(i);
			            
			            subject_[i]=soapObject.getProperty("Subject").toString();

			            }
					
					        }
					        catch (Exception ex) {

					            authenticated = "exception";
					            exceptiontext="Exeption in Show SMS " + ex.toString();
					  
					        }

					        return authenticated;

					    }

					    
					    /**
					     * A failure shows a server error dialog and leaves the spinner without
					     * subjects, so no page load starts.
					     */
					    @Override
					    protected void onPostExecute(String returnvalue) {
					    		
					    		if(authenticated == "exception")
					    		{
					    			 System.out.println(exceptiontext);
					    			 
					    			 AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_PREVIOUS.this); 
					    				builder.setIcon(R.drawable.errorred);
					    			 builder.setTitle("Server Error");
					    			
					    		        builder.setMessage("Unable to connect to server, please contact the school.");

					    		  
					    		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					    		      public void onClick(DialogInterface dialog, int which) {
					    		         }
					    		       });
					    		      builder.show();
					    			}
					    		else {
					        	// A first subject of "Blank" is treated as having no subjects: the
					        	// dialog's Ok closes the activity.
					        	if(subject_[0].equals("Blank"))
				    			{
				    				AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
				    		        builder.setMessage("No subject define.");
				    		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				    		      public void onClick(DialogInterface dialog, int which) {

				    		         dialog.dismiss();
				    		         Assignment_PREVIOUS.this.finish();
				    		        }

				    		       });
				    		      builder.show();
				    				
				    			}

			          else
				    			{


					      	// Setting the adapter lets the spinner report position 0, which starts
					      	// the first WorkerTask through the listener set in onCreate.
					      	ArrayAdapter a = new ArrayAdapter(Assignment_PREVIOUS.this,
								    android.R.layout.simple_spinner_item,
								    subject_);

									a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									subject_spinner.setAdapter(a);
									
			}
					    		}	
									
					    }
					}

				
				//////////////////////////////////*********ASYNCTASK************///////////////////////////
				
				private class WorkerTask extends AsyncTask<String, Void, String> {
				
				/**
				 * Null on success and "exception" on failure; onPostExecute tests it after the
				 * empty-page checks.
				 */
				String authenticated;
				String exceptiontext;
				int count=0;
				String Schid,classname;
				
				/**
				 * Only slot 0 is used: it holds the Subject of the last record read, stays null
				 * when no record was read, and "Blank" there marks an empty page.
				 */
				String[] BlankTest=new String[5];
				
				
				
				/**
				 * Rows of this page only; doInBackground merges them into mylistTemp.
				 */
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				
				ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Page 0 relies on the progress bar from onCreate; later pages show a modal
					// dialog instead.
					if(j>=1)
					{
						myPd_bar = new ProgressDialog(Assignment_PREVIOUS.this);
						myPd_bar.setMessage("Loading More Assignments.");
						myPd_bar.show();
					}
					 
				}
				
				/**
				 * Fetches page j for selected_subject and merges it into mylistTemp and the
				 * parallel lists. Faculty requests send the full usr1 and StudentC, others the
				 * class and student code, all read from the fields when the task runs.
				 */
				@Override
				protected String doInBackground(String... params) {
					String incriment = Integer.toString(j);
					SoapObject request;
			if (!category.equals("Faculty"))
		{
		    SOAP_ACTION = "http://tempuri.org/StudentAssignmentDetailAll";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentAssignmentDetailAll";

			URL = "http://mwebservice.vendor.example/webservice/webservice_school.asmx";

			
			
			request = new SoapObject(NAMESPACE,
					METHOD_NAME);
		request.addProperty("ClientId", SchId);
		request.addProperty("StudentClass",stdclass);
		request.addProperty("StudentCode",StudentC);
		// Increment carries the page index j as text.
		request.addProperty("Increment", incriment);
		request.addProperty("SubjectStudent", selected_subject);

		}else
		{
			
			SOAP_ACTION = "http://tempuri.org/FacultytAssignmentDetailAll";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FacultytAssignmentDetailAll";

			URL = "http://mwebservice.vendor.example/webservice/webservice_school.asmx";

			
			
			request = new SoapObject(NAMESPACE,
					METHOD_NAME);
		request.addProperty("ClientId", SchId);
		request.addProperty("UserId",usr1);
		request.addProperty("Increment", incriment);
		request.addProperty("Commmem_Id", StudentC);
		request.addProperty("Subject", selected_subject);

		}
		
		System.out.println("\n ClientId=" + SchId + "\n StudentClass =" + stdclass+"\n StudentCode =" + StudentC+"\n incr =" + incriment+"\nselected_subject =" + selected_subject+ "\nusr1= "+usr1+"\n\n\n");

			System.out.println("Before try");

			try {

				
							
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
    					SoapEnvelope.VER11);
    			envelope.dotNet = true;

    			envelope.setOutputSoapObject(request);
				System.out.println("After HttpTransportSE");

				System.out.println("\n ClientId=" + SchId + "\n StudentClass =" + stdclass+"\n StudentCode =" + StudentC+"\n incr =" + j+"\n\n\n\n\n");
				                
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				SoapObject result = (SoapObject) envelope.getResponse();
				
				// count covers every record in the reply, including a "Blank" one, so FilePath and
				// stts can have unfilled slots.
				count = result.getPropertyCount();

				FilePath = new String[count];
				stts = new String[count];
				System.out.println("stts.coujnt......  ::  "+stts.length);

			
				System.out.println("count"+count);
				
				System.out.println("Before HashMap");
				
				
				
				HashMap<String, String> map = new HashMap<String, String>();
				
	// Each record not marked "Blank" becomes one row plus one entry in each parallel list, added
	// together so the indices stay aligned.
	for (int i = 0; i < count; i++) {
		
		soapObject = (SoapObject) result.getProperty(i);

	
	
		// Overwritten for every record, so after the loop it holds the subject of the last one.
		BlankTest[0]=soapObject.getProperty("Subject").toString();
		
	if(!BlankTest[0].equals("Blank")){
		FilePath[i]=soapObject.getProperty("FilePath").toString();	
		stts[i]=soapObject.getProperty("ReadStatus").toString();	
		
		// A subject of a single space shows the type alone; otherwise type "Homework" with subject
		// "Math" shows as "Homework (Math)".
		if (soapObject.getProperty("Subject").toString().equals(" ")) {
			
			map.put("from", soapObject.getProperty(
					"Type").toString() );	
		}else{
			
				map.put("from", soapObject.getProperty(
						"Type").toString() +" ("+soapObject.getProperty("Subject").toString()+")");	
		}
			
			map.put("the", "");	
			System.out.println("BlankTest==="+BlankTest[0]);
			map.put("train", soapObject.getProperty(
					"PaperName").toString());		
		map.put("to",soapObject.getProperty(
					"DateFrom").toString()+" To "+soapObject.getProperty("DateTo").toString());
			
			

		
			mylist.add(map);
			// A fresh map per row, because the list keeps a reference to the one just added.
			map = new HashMap<String, String>();
			
			listst.add(stts[i]);
			
			listd.add(FilePath[i]);
			listcont.add(soapObject.getProperty("ContentId").toString());
			listsub.add(soapObject.getProperty("Subject").toString());
		
	}
	}
		// Normal page load: mylistTemp2 takes the rows before this page and mylistTemp gets the
		// page appended. Example: after pages 0 and 1 of 15 rows each, mylistTemp2 holds 15 and
		// mylistTemp 30.
		if(!flagdown )
					{
		

						mylistTemp2.clear();
				mylistTemp2.addAll(mylistTemp);
				mylistTemp.addAll(mylist);

			
					}
				else if (counter>=2 && flagdown ){
					// From the second download tap on, a reload keeps the shown rows as they are
					// and only removes this page's freshly appended entries. Example: 30 entries
					// plus a reloaded page of 15 make 45, trimmed back to 30.
					System.out.println("@@@@@@@@@@..."+counter);
					// These rows are not shown, so their entries go too.
					int n=mylist.size();
					listst.subList(listst.size()-n, listst.size()).clear();
					listd.subList(listd.size()-n, listd.size()).clear();
					listcont.subList(listcont.size()-n, listcont.size()).clear();
					listsub.subList(listsub.size()-n, listsub.size()).clear();
		}else{
			// The page loaded again replaces its earlier entries.
			int keep=mylistTemp2.size(), n=mylist.size();
			// First reload after a download: entries from index keep up to where the fresh ones
			// begin are cut. Example: keep 15 and 45 entries after a reloaded page of 15, so
			// indices 15 to 29 go and the new page lands at 15 to 29. This relies on j being the
			// last page loaded.
			listst.subList(keep, listst.size()-n).clear();
			listd.subList(keep, listd.size()-n).clear();
			listcont.subList(keep, listcont.size()-n).clear();
			listsub.subList(keep, listsub.size()-n).clear();
			
			// mylistTemp2 and mylistTemp then both hold all rows, with the reloaded page in place.
			mylistTemp2.addAll(mylist);
			
			mylistTemp.clear();
			mylistTemp.addAll(mylistTemp2);
			// From now on getView overrides row clickpos until the subject changes.
			Flagchk=flagdown;
		}
	 		 		
		 
	} catch (Exception ex) {
		// Any failure, including a reply that isn't a list of records, ends here, and the merge is
		// skipped.
		System.out.println("data--ex--"+ex.toString());
				authenticated = "exception";
				exceptiontext="Exeption in Show SMS " + ex.toString();
					
			}

			return authenticated;
				
				}
				
				
				/**
				 * Picks one outcome in this order: no record read, an empty page, a failure, or
				 * rows to show; after whichever branch runs, flagdown is cleared.
				 */
				@Override
				protected void onPostExecute(String result) {
					
					if(j>=1)
					{
						myPd_bar.dismiss();
					}
					
					 progressBar.setVisibility(View.GONE);

					 System.out.println("data---"+BlankTest[0]);

					// Tested first, so it also takes the case of a failed request in which no
					// record was read.
					if(BlankTest[0]==null)
						{
			        	AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
				        builder.setMessage("No Assignment Pending");
				        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				         }
				       });
				      builder.show();
						
				}else				if(BlankTest[0].equals("Blank"))
					{
						
						// An empty first page removes the adapter, so rows from an earlier subject
						// don't stay on screen.
						if(j==0)
		 					{
		 						list.setAdapter(null);
		 					}
						// Empty pages move on to the next one: an empty page 0 requests page 1,
						// and so on up to page 5. An empty page 5 raises j to 6, which deletes the
						// cache and reports no assignments.
						j++;
						
							if(j<=5){

							
								incr = Integer.toString(j);
								
								worker = new WorkerTask();
								worker.execute(SchId, stdclass, StudentC,incr);	
						
						}
					else  
					{
				 
						if(BlankTest[0].equals("Blank"))
						{
							assignmentdb.deleteASSIGNMENT();
						System.out.println(count);
						System.out.println("No Assignment found");
						AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
				        builder.setMessage("No Assignment Pending");
				        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
							
				        }

				       });
				      builder.show();
		    			}}
				}else if(authenticated == "exception")
					{
						 System.out.println(exceptiontext);
						 
						 AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_PREVIOUS.this ); 
			    				builder.setIcon(R.drawable.errorred);
			    			 builder.setTitle("Server Error");
			    			
			    		        builder.setMessage("Unable to connect to server, please contact the school.");

			    		  
			    		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			    		      public void onClick(DialogInterface dialog, int which) {
			    		      	 
			    		         }
			    		       });
			    		      builder.show();
					
					}
			 				else{
					
						// The adapter is rebuilt over mylistTemp each time, so the list shows
						// every page loaded so far.
						list=(ListView) findViewById(R.id.mylist); 
			    		//Bind the data to the list view
			    		 mSchedule = new SimpleAdapter(Assignment_PREVIOUS.this,
			 					mylistTemp, 
			 				R.layout.assignmentlist_prev, 
			 			
			 				new String[] { "train", "from","to","the" },
			 				new int[] { R.id.column2, R.id.column3,R.id.column4,R.id.rpl  
			 						
			 						
			 						}) {

			 			// Paints each row by the status in listst at the same position; after a
			 			// reload, the tapped row clickpos gets style 2 and its status becomes "0".
			 			// Both styles are set on every call because row views are recycled.
			 			@Override
			 			public View getView(final int position, View convertView, ViewGroup parent) {
			 				View v = super.getView(position, convertView, parent);
			 				col=(TextView)v.findViewById(R.id.column4);
			 				ll1 = (LinearLayout) v.findViewById(R.id.colin1);
			 				ll2 = (LinearLayout) v.findViewById(R.id.colin2);
			 				ll3 = (LinearLayout) v.findViewById(R.id.colin3);
			 				if(Flagchk){
			 					System.out.println("status dependecy chk size is ----....---"+clickpos);
			 				}
			 				if(position == clickpos && Flagchk)
			 				{
			 					ll1.setBackgroundResource(R.drawable.listview_rowstyle2);
								ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
								ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
								
			 					// Written back so that later getView calls and later cache
			 					// rewrites see "0" for this row.
			 					listst.set(position, "0");
			 				}else if(listst.get(position).equals("1")){
			 					System.out.println("gettting values ...    "+position);
			 					
			 					ll1.setBackgroundResource(R.drawable.listview_rowstyle1);
								ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
								ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
			 					
			 				} 
			 				else {
			 					
			 					
			 			 		ll1.setBackgroundResource(R.drawable.listview_rowstyle2);
			 					ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			 					ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			 				
			 				} 
			 				download = (ImageView) v.findViewById(R.id.rpl);
			     
								download.setOnClickListener(new OnClickListener() {

			 					// Records the tapped row for the download and the read update: the
			 					// file URL, content id and subject all come from the same index of
			 					// the parallel lists, and flagdown marks the coming reload.
			 					public void onClick(View v) {

			 						counter++;
			 						 lastpos=list.getPositionForView(v);
			 						 flagdown=true;
		 							
		 							filepath_ID=listd.get(list.getPositionForView(v));
		 							content=listcont.get(list
		 									.getPositionForView(v));
		 							subject=listsub.get(list
		 									.getPositionForView(v));
		 							clickpos=list
		 									.getPositionForView(v);
		 					        pos=list
		 									.getPositionForView(v);

		 						 // The file name is the last path segment, e.g. "a/b/hw1.pdf"
		 						 // gives "hw1.pdf".
		 						 String[] separated = filepath_ID.split("/");
		 						fileshow = separated[separated.length-1]; 
		 						 
		 							new DownloadFileFromURL().execute(filepath_ID,SchId,StudentC,content,subject);

			 						}
									
								});
								
			 				
			 				return v;	
			 			}

			 		};mSchedule.notifyDataSetChanged();
			 		list.setAdapter(mSchedule);
			 		// Scrolls back to five rows above lastpos so the last-seen or tapped row stays
			 		// in view; lastpos 20 selects row 15.
			 		list.setSelection(lastpos-5);
			 				
			    		// With more than one child, the cache is rewritten from mylistTemp.
			    		// Otherwise it is also rewritten from mylistTemp. Either way, the old rows are
			    		// deleted first so the cache holds only the latest list.
			    		if(Integer.parseInt(TotalChild)>1)
						{
			    			
			    			 mylist2=assignmentdb.selectASSIGNMENT();
			    			 assignmentdb.deleteASSIGNMENT();
			    			 mylist2.clear();
			    			 
				    			int i=0;
				    			// i walks listd and listst in step with mylistTemp, which relies
				    			// on the parallel lists being aligned with it; each row is stored
				    			// with StudentC and today's date as d/m/yyyy.
				    			for (HashMap<String, String> temp : mylistTemp) {
				    				
				    				String filePath=listd.get(i);
				    				String status=listst.get(i);
				    				i++;
				    				String ass=temp.get("train");
									String sub=temp.get("from");
									String duedate=temp.get("to");
									String stdcode=StudentC;
								     Calendar calendar = Calendar.getInstance();
									 int   date   = calendar.get(Calendar.DAY_OF_MONTH);
									 int month=calendar.get(Calendar.MONTH);
						     	             
									 int    year   = calendar.get(Calendar.YEAR);       
							
									 String datetoday= String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);	
				    				
									 assignmentdb.insertASSIGNMENT(ass,sub,duedate,stdcode,datetoday,filePath,status);
				    			}
								
							
						}
			    		else
					  		{
					  			 
					  			// The same rewrite as above, without reading the cache first.
					  			assignmentdb.deleteASSIGNMENT();
					    			int i=0;
					    			for (HashMap<String, String> temp : mylistTemp) {
					    				
					    				String filePath=listd.get(i);
					    				String status=listst.get(i);
					    				i++;
					    				String ass=temp.get("train");
										String sub=temp.get("from");
										String duedate=temp.get("to");
										String stdcode=StudentC;
											Calendar calendar = Calendar.getInstance();
			 								     int   date   = calendar.get(Calendar.DAY_OF_MONTH);
			 								     int month=calendar.get(Calendar.MONTH);
			 					     	             
			 								     int    year   = calendar.get(Calendar.YEAR);       
			 						
			 								      String datetoday= String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
												

											assignmentdb.insertASSIGNMENT(ass,sub,duedate,stdcode,datetoday,filePath,status);
					    			}
					  		
					  		}}
					// Cleared on every path, so the next WorkerTask appends a new page unless a
					// download sets it again.
					flagdown=false;
				}}


}
