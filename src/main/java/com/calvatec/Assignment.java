/*
 * Shows a student's assignments, notes or slides for one content type, taken either from a cached
 * SQLite copy or from a SOAP web service, depending on the connection. onCreate reads the login
 * details from Home's shared preferences to choose the member id. It then wires a three-entry
 * spinner whose selection drives the rest. Offline, a selection shows cached rows and every action
 * only shows a toast. Online, a selection shows the cached rows at once and starts WorkerTask to
 * fetch fresh rows, rebuild the list and rewrite the cache. Tapping a paper name starts
 * WorkerReadAssisment, which records the read and then runs DownloadFileFromURL; ticked rows are
 * joined into a comma-separated id list that WorkerSubmitStatus sends. The tasks take their inputs
 * from activity fields set by the click handlers, not from their execute arguments, so those
 * fields must be set before each task starts.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen state lives in instance fields, and a few static ones, that are shared by the anonymous
 * listeners and the inner task classes.
 */
public class Assignment extends Activity{
//===========================PROGRESS DIALOG==============	
//============Progress dialog for downloading file============
			 private ProgressDialog pDialog;
			    // Progress dialog type (0 - for Horizontal progress bar)
			    public static final int progress_bar_type = 0; 	    
			//===========File URL which is to be downloaded===========	    
			    String filepath_ID,fileshow;
				/**
				 * Read from the login preferences in onCreate; the logout handler checks it again
				 * to decide whether to wipe the stored login fields.
				 */
				Boolean loginStatus;
				Boolean GCMPageStatus;
				String lName,fName,code;
				String mobileNum;
				String SchId,StuCode;
				public static String email;
				/**
				 * Filled from the login preferences when logged in. TotalChild is parsed as an
				 * integer in several places to tell single-child accounts from multi-child ones.
				 * selectContent_ID is the content id of the row being marked read.
				 */
				String category,membertype,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,TotalChild,WeekEnd3,StudentRollno,schoolname,selectContent_ID;
		TextView tv1, tv2;
		/**
		 * Chk_selectContent_ID is the comma-separated content ids of the ticked rows. It is
		 * rebuilt on every checkbox click and sent as one value by WorkerSubmitStatus.
		 */
		String StudentCode,Studentid,Chk_selectContent_ID;
		/**
		 * StudentC is the member id sent with every web service call, and ConID is the content
		 * type id ("1" to "3") of the spinner choice. Both are static, so they outlive a single
		 * instance of the screen.
		 */
		public static String name,ConID,mobilenum,StudentC;
		static String regId;
		String usr1, firstName, lastName, memberType;
		AsyncTask<Void, Void, Void> mRegisterTask;
		WebView mWebView;
		//==============webservice================================
		public static SharedPreferences.Editor Ed;
		/**
		 * Body of the last SOAP reply read by the submit task and the read task.
		 */
		SoapObject result;  
		SoapObject soapObject;
	    /**
	     * Every task assigns these four static fields just before it builds its request, so they
	     * hold the values of whichever task last ran doInBackground.
	     */
	    private static String SOAP_ACTION ;
	    private static String METHOD_NAME ;
	    private static String NAMESPACE ;
	    private static String URL ;
	    AlertDialogManager alert = new AlertDialogManager();
	    ConnectionDetector cd;
	    private ProgressBar progressBar;
	    private static int myProgress;
	    private Handler myHandler = new Handler(); 
	   /**
	    * Parallel arrays filled by WorkerTask from the server reply, one entry per list row: the
	    * remote file path, the submit status ("Done" once submitted), the read status ("Yes" once
	    * read) and the content id.
	    */
	   String[] FilePath,SubmitStatus,ReadStatus,ContentId;
	   TextView download,head;
//==========checkbox for status ===========	    
CheckBox chk_status;	    
	    
	//====images====	   
	    ImageView Submit_Staus,Lout;
	    /**
	     * Cache helper, created again on each spinner selection. The cached list reads from it,
	     * and WorkerTask rewrites the stored rows through it.
	     */
	    static MyassignmemtDatabase assignmentdb;
	    /**
	     * Static flag, set while an instance of this screen has started; onStart reads it to close
	     * a second copy.
	     */
	    static boolean active3=false;
	    /**
	     * Becomes true once this instance has passed onStart, so later restarts of the same
	     * instance are not treated as a second copy.
	     */
	    private boolean startedOnce;
	//===========Work task================================================= 
	    WorkerTask worker;
	    WorkerReadAssisment workerRead;
	    WorkerSubmitStatus workersubmit;
	    Handler handler,handler1;
	    /**
	     * pd is the Loading dialog shared by the submit task and the read task; each shows it in
	     * onPreExecute and dismisses it in onPostExecute.
	     */
	    ProgressDialog show,show2,pd;
	    ListAdapter adapter;
	//=============content spinner variable==========    
	    Spinner assign_spinner;
	    
	    private List<String> data;
	    /**
	     * Spinner position 0 to 2, used as an index into Content_id.
	     */
	    int CONTENT_Id;
	    String CON_Name;
	    //==========for counting check box ===========
	    int count_checkbox=0;
	    /**
	     * List position of the checkbox clicked last.
	     */
	    int rowIndex;
	    //===========list view======================
	    ListView list;
	 //==============Button and text view===========        
	    ImageView exitBtn;
	    String stdclass;
	    //totalnews for getting total sms
	    int totalNews=0;
	    
	    //indexfirst and last used for showing pagination
	    int firstIndex = 1;
	    int lastIndex = 15;
	    
	//============content declaration=======
	    List<String> Content_name=new ArrayList<String>();
	    /**
	     * Content_id matches Content_name by position: "Assignments" to "1", "Notes" to "2",
	     * "Power Points" to "3". Both lists are filled once in onCreate.
	     */
	    List<String> Content_id = new ArrayList<String>();
	    
	    /**
	     * Row positions of the ticked rows, in click order. It is sized to the current row count,
	     * and each row can appear in it at most once.
	     */
	    int[] checkbox_index;
	    
	    /**
	     * Sets up the full-screen layout, loads the login details, chooses the member id, and
	     * wires the spinner, submit and logout controls. All list loading happens later, in the
	     * spinner callback.
	     */
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The title must be removed before setContentView, because window features can't be
			// requested after the content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.assignmentlayout);
			System.out.println("Inside SHOWassigment");
			exitBtn=(ImageView)findViewById(R.id.imageView1);
			//=============================BACK BUTTON================================		
					exitBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Single-child accounts just close. With two or more children, result
							// code 100 goes back to the launching activity before finishing.
							// TotalChild must hold a number here, because it goes through
							// Integer.parseInt.
							if(Integer.parseInt(TotalChild)<2)
							{
								System.out.println("___________________");
								System.out.println("Inside (TotalChild)<2");
								finish();
								
							}
							else
							{
								System.out.println("Inside (TotalChild)>2");
								setResult(100);
								finish();
							}
						}
					});
					System.out.println("after imgbtn");
					//===========================================INTERNET CONNECTION======================================
							
							cd = new ConnectionDetector(getApplicationContext());
								
							System.out.println("Internet Connected");
							
							System.out.println("loginStatus = "+loginStatus);
			//=========================================================================================			
							tv1=(TextView)findViewById(R.id.textView1);
							tv2=(TextView)findViewById(R.id.textView2);
							head=(TextView)findViewById(R.id.head_time);
							//=====================content spinner======================
							assign_spinner=(Spinner)findViewById(R.id.spinner1);
							Submit_Staus=(ImageView)findViewById(R.id.submit_status);
							list=(ListView)findViewById(R.id.mylist);
							//=======================================GET SHAREDPREFERENCE DATA ====================================
							SharedPreferences sp1 = Home.sp1;
							// The screen reads Home.sp1 directly, so Home must have set it up
							// before this screen opens. All the fields below stay null when the
							// login flag is false.
							loginStatus = sp1.getBoolean("login", false);
									
							if (loginStatus){
								usr1 = sp1.getString("usrname", null);
								System.out.println("USER NAME IS="+usr1);
				            	firstName = sp1.getString("fName", null);
				            	lastName = sp1.getString("lName", null);
				            	mobileNum = sp1.getString("mobilenum", null);
				            	SchId= sp1.getString("SchId", null);
				            	schoolname = sp1.getString("sch", null);
				            	StudentRollno = sp1.getString("StudentRollno", null);
				            	System.out.println("RollNo="+StudentRollno);
				            	// The static name and email copies take the stored fName and
				            	// mobilenum values; email holds the mobile number.
				            	name=sp1.getString("fName", null);
				            	email=sp1.getString("mobilenum", null);
				            	category = sp1.getString("category", null);
				            	ClassName = sp1.getString("ClassName", null);
				            	WeekStartDay = sp1.getString("WeekStartDay", null);
				            	WeekEnd1 = sp1.getString("WeekEnd1", null);
				            	TotalChild = sp1.getString("TotalChild", null);
				            	System.out.println(TotalChild);	
				            	StudentCode=sp1.getString("StudentCode",null);
				            	System.out.println("StudentCode"+StudentCode);
				            	Studentid=sp1.getString("Studentid",null);
				            	System.out.println("Studentid  is="+Studentid);
				            	
				            	
							}
							//===============RECEIVE DATA FORM LOGIN CLASS=========================
							if(category.equals("Student"))
							{
							// Students use their own StudentCode. Parents with one child use
							// Studentid. Parents with two or more children use the class and code
							// passed as STDclass and STDCode. Any other category falls back to
							// StudentCode. category is read only when logged in.
							StudentC=StudentCode;
							stdclass=ClassName;
							}
							else if(category.equals("Parent"))
							{
								if(Integer.parseInt(TotalChild)<2)
							{
							StudentC=Studentid;	
							stdclass=ClassName;	
							
							}	
								else
							{
								// If the extras are missing, StudentC and stdclass are left as
								// they were, and StudentC is static, so it can keep a value from
								// an earlier screen.
								Bundle extras = getIntent().getExtras(); 
								if(extras != null)
								{
								stdclass = extras.getString("STDclass");
								StudentC = extras.getString("STDCode");
								}
							}	
								
							}
							else
							{
								StudentC=StudentCode;
							}
							
							
							System.out.println("StudentC______________________________=="+StudentC);
							System.out.println("schoolname="+ schoolname);
							System.out.println("usrname="+ name);
							System.out.println("loginStatus SHOW"+loginStatus);
			//=====================================================================================	        
					//============print username================
				        	String welcomeMsg = "Welcome "+firstName +" "+ lastName ;
				        	tv1.setText(welcomeMsg);
							//============print schoolname================
				        	tv2.setText(schoolname);
			//======================================================				       	
				        	System.out.println("schoolname="+schoolname);
				        	
					        // check whether internet is connected or not
					        if(! cd.isConnectingToInternet()){
					        		
					        		// Offline branch: the spinner offers the same three content
					        		// types, but a selection only reads the SQLite cache, and
					        		// every tap shows the connection toast.
					        		Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
					        		
							        //===============content spinner================
													    
							    	   Content_name.add("Assignments");
							    	   Content_name.add("Notes");
							    	   Content_name.add("Power Points");
							    	   
								       // Ids are added in the same order as the names, so one
								       // spinner position indexes both lists.
								       Content_id.add("1");
									   Content_id.add("2");
									   Content_id.add("3");
										
									   
								    	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
													   (this,android.R.layout.simple_spinner_item, Content_name);
										dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

							        // Drop down layout style - list view with radio button
							    
									assign_spinner.setAdapter(dataAdapter);
									
									// The spinner reports its first selection after layout, so
									// this callback runs once for position 0 without any tap.
									assign_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
									
									
										@Override
										public void onItemSelected(AdapterView<?> arg0,
												View arg1, int arg2, long arg3) {
											
											// Example: choosing Notes gives position 1, and
											// Content_id.get(1) sets ConID to "2".
											CONTENT_Id=assign_spinner.getSelectedItemPosition();
											ConID= Content_id.get(CONTENT_Id);
											
											// Creates a new helper on each selection and stores it
											// in the static field that the adapters and tasks use.
											assignmentdb= new MyassignmemtDatabase(getApplicationContext());
														
											CON_Name=assign_spinner.getSelectedItem().toString();
											
											System.out.println("ConID="+ConID);
											
											System.out.println("CON_Name="+CON_Name);
											
											System.out.println("i8nside else");
												
											ArrayList<HashMap<String, String>> mylist2=new ArrayList<HashMap<String, String>>();
												
												
								        	System.out.println("internet issssssssssssssss not connected");
												        
											ArrayList<HashMap<String, String>> mylist=assignmentdb.selectASSIGNMENT();
											
											// The stored update time, shown in the header when
											// cached rows exist.
											String listtime =assignmentdb.SelectTIME();
											System.out.println("mylist___________________________________="+mylist);
											System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
											
											// Sized to the cached row count; offline, the checkbox
											// handler never writes to it.
											checkbox_index=new int[mylist.size()];
											 
											// When cached rows exist, they are shown with the
											// stored update time. With none, an alert asks for a
											// connection, and its Ok empties the list and closes
											// the screen.
											if(mylist.size()>0){
												// if yes then pick from    SQLITE
										        	head.setText("Last Update "+listtime);										        	
										        	
										        	// Keys map to columns: "from" is the subject in
										        	// column1, "train" is the paper name in column2 (the
										        	// tappable text), "the" is the date range in
										        	// column3, and "to" is the checkbox. getView then
										        	// sets the tick and colour from the cached status.
										        	final SimpleAdapter o=new SimpleAdapter(Assignment.this, mylist,R.layout.assignmentlist, new String[]{"from","train","the","to"},new int[]{R.id.column1,R.id.column2,R.id.column3,R.id.checkBox1})
										        	{
										        		@Override
										        		public View getView(int position, View convertView, ViewGroup parent) {
										        			
										        		View v = super.getView(position, convertView, parent);
										        		download=(TextView)v.findViewById(R.id.column2);
										        		chk_status=(CheckBox)v.findViewById(R.id.checkBox1);
										        		
										        		// Both status arrays are read from the database
										        		// again for every row drawn and indexed by position,
										        		// so they must come back in the same row order as
										        		// selectASSIGNMENT.
										        		String[] SubmitStatus=assignmentdb.SelectSubmitStatus();
										        		String[] ReadStatus=assignmentdb.SelectReadStatus();
										        		// A submitted row ("Done") is ticked and made
										        		// unclickable; any other row is shown unticked.
										        		if(SubmitStatus[position].equals("Done"))
										        		{
										        		chk_status.setChecked(true);
										        		chk_status.setClickable(false);
										        		}
										        		else
										        		chk_status.setChecked(false);
										        		
										        		// Read rows ("Yes") show the paper name in blue,
										        		// unread rows in red.
										        		if(ReadStatus[position].equals("Yes"))
										        			download.setTextColor(Color.BLUE);
										        		else
										        			download.setTextColor(Color.RED);
										        			
										        	//========checkbox click event===================	
										        	
										        		chk_status.setOnClickListener(new OnClickListener() {
						        					
																@Override
																public void onClick(View arg0) {
																	// Offline, ticking a box, tapping a paper and
																	// submitting all just repeat the connection toast.
																	Toast.makeText(Assignment.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
																    
																}
															});
										        	//======download click event=============
										        		download.setOnClickListener(new OnClickListener()
										        		{

														@Override
														public void onClick(View arg0) {
															Toast.makeText(Assignment.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
														
														}
										        		
										        		});
										        		return v;
										        		}
										        		};
										        		/* Inflate your custom layout */
										        		list.setAdapter(o);

										        	
										        	//===submit button=========
										        	Submit_Staus.setOnClickListener(new OnClickListener() {
										        		
										    			@Override
										    			public void onClick(View v) {
										    				// The spinner callback runs after onCreate returns,
										    				// so this replaces the submit task installed at the
										    				// end of onCreate; offline, submit only shows the
										    				// toast.
										    				Toast.makeText(Assignment.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
										    			}
										    		});				
										        	
										        }
											
											else{
												// No cached rows: the header reports the lost
												// connection, and the alert below offers only Ok,
												// which closes the screen.
												head.setText("Internet is not connected");
												System.out.println("mylist.size()()()()()="+mylist.size());
												
												
												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment.this);
												 
							    				alertDialogBuilder.setIcon(R.drawable.errorred);
							    		 
							    				// set dialog message
							    				alertDialogBuilder.setMessage("Please check your internet connection.");
							    				
							    				alertDialogBuilder					
							    					.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
							    		 public void onClick(DialogInterface dialog,int id)
								             {
											    		// if this button is clicked, close
											    		// current activity
								            	 ArrayList<HashMap<String, String>> mylist1=new ArrayList<HashMap<String, String>>();
							        					ListView mylist4=(ListView)findViewById(R.id.mylist);
							    						mylist4.setAdapter(new SimpleAdapter(Assignment.this, mylist1,R.layout.assignmentlist, new String[]{"fro","trai","th","ta"},new int[]{R.id.column1,R.id.column2,R.id.column3,R.id.checkBox1}));
												
											    		 Assignment.this.finish();
								            	 }
							    					  });
							    		 
							    					   
							    				// create alert dialog
							    				AlertDialog alertDialog = alertDialogBuilder.create();
							    		 
							    				// show it
							    				alertDialog.show();
							    				
											}
										}
											
										@Override
										public void onNothingSelected(AdapterView<?> arg0) {
											
										}

										});
					        }
					        else
					        {
					        	// if internet is connected hit the webservice and pick the data
					        	System.out.println("djkfkdgkdfhkgh khgkdhgkdhg kgh");
					   //======================content spinner=======================
					        	Content_name.add("Assignments");
						    	   Content_name.add("Notes");
						    	   Content_name.add("Power Points");
						    	   
							       Content_id.add("1");
								   Content_id.add("2");
								   Content_id.add("3");
									
								   
							    	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
												   (this,android.R.layout.simple_spinner_item,Content_name);
									dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						        // Drop down layout style - list view with radio button
						    
								assign_spinner.setAdapter(dataAdapter);
								    // Online branch: a selection shows the cache first, if any,
								    // and then always refreshes from the server through
								    // WorkerTask.
								    assign_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {


							
								@Override
								public void onItemSelected(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// Same position-to-id mapping as offline; ConID is what
									// WorkerTask sends as ContentTypeId.
									CONTENT_Id=assign_spinner.getSelectedItemPosition();
									ConID= Content_id.get(CONTENT_Id);
									
									assignmentdb= new MyassignmemtDatabase(getApplicationContext());
									
									CON_Name=assign_spinner.getSelectedItem().toString();
									
									System.out.println("ConID="+ConID);
									
									System.out.println("CON_Name="+CON_Name);
								
									System.out.println("i8nside else");
										
									ArrayList<HashMap<String, String>> mylist2=new ArrayList<HashMap<String, String>>();
										
										
						        	System.out.println("internet issssssssssssssss not connected");
										        
								ArrayList<HashMap<String, String>>mylist=assignmentdb.selectASSIGNMENT();
								
								String listtime =assignmentdb.SelectTIME();
								System.out.println("mylist___________________________________="+mylist);
								System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
								
								// Each selection starts with nothing ticked. The index array is
								// resized to the cached rows, and the count and the id list are
								// cleared, so ids ticked under another content type are not
								// submitted.
								checkbox_index=new int[mylist.size()];
								count_checkbox=0;
								Chk_selectContent_ID=null;
								 
								// Cached rows are shown at once and are replaced when WorkerTask
								// finishes; with an empty cache, only the fetch runs.
								if(mylist.size()>0){
									// if yes then show the SQLITE data first
							        	head.setText("Last Update "+listtime);										        	
							        	
							        	final SimpleAdapter o=new SimpleAdapter(Assignment.this, mylist,R.layout.assignmentlist, new String[]{"from","train","the","to"},new int[]{R.id.column1,R.id.column2,R.id.column3,R.id.checkBox1})
							        	{
							        		@Override
							        		public View getView(final int position, View convertView, ViewGroup parent) {
							        			
							        		View v = super.getView(position, convertView, parent);
							        		download=(TextView)v.findViewById(R.id.column2);
							        		chk_status=(CheckBox)v.findViewById(R.id.checkBox1);
							        		
							        		
							        		
							        		// Unlike the server-backed list, rows in this cached
							        		// list can be ticked without checking their read
							        		// status.
							        		String[] SubmitStatus=assignmentdb.SelectSubmitStatus();
							        		String[] ReadStatus=assignmentdb.SelectReadStatus();
							        		if(SubmitStatus[position].equals("Done"))
							        		{
							        		chk_status.setChecked(true);
							        		chk_status.setClickable(false);
							        		}
							        		else
							        		chk_status.setChecked(false);
							        		
							        		if(ReadStatus[position].equals("Yes"))
							        			download.setTextColor(Color.BLUE);
							        		else
							        			download.setTextColor(Color.RED);
							        		
								//===check box click event==============
							        	chk_status.setOnClickListener(new OnClickListener() {
					
												@Override
												public void onClick(View v) {
									        		System.out.println("inside download======"+list.getPositionForView(v));
													
													System.out.println("count_checkbox------"+count_checkbox);
													
													// getPositionForView finds the row of the clicked
													// box, because the shared chk_status field only
													// points at the last row drawn.
													rowIndex=list.getPositionForView(v);
													
													System.out.println("rowIndexrowIndex=="+rowIndex);
													// Removing the row first and then rebuilding the id
													// list means an unticked row drops out and a
													// re-ticked row is never stored twice. Example: rows
													// 2 and 5 ticked, then row 2 unticked, leaves only
													// row 5 and its content id.
													forgetCheckedRow(rowIndex);
													Chk_selectContent_ID=joinCheckedIds(assignmentdb.SelectContentId());
													if(!((CheckBox)v).isChecked())
													{
														return;
													}
													// Adds the newly ticked row. count_checkbox can't
													// pass the array length, because each row is present
													// at most once.
													checkbox_index[count_checkbox]=rowIndex;
													System.out.println("inside download======"+list.getPositionForView(v));
													System.out.println("inside checkbox_index[count_checkbox]======"+checkbox_index[count_checkbox]);
													System.out.println("count_checkbox------"+count_checkbox);
													count_checkbox=count_checkbox+1;
													System.out.println("count_checkbox+++++++++++------"+count_checkbox);
													
													System.out.println("Submit_Staus");
													 
													 String[] SelectContentId=assignmentdb.SelectContentId();
													 // collect the selected content ids as a comma separated list
													 if(count_checkbox>1)
													 {
														 // After the rebuild, the first tick sets its id
														 // alone and later ticks append theirs. Example:
														 // ticking row 2 gives "id2"; ticking row 5 next
														 // gives "id2,id5".
														 Chk_selectContent_ID=Chk_selectContent_ID+","+SelectContentId[rowIndex];
														 System.out.println("rowIndex------"+rowIndex);
														 
														    System.out.println("Chk_selectContent_ID++++++++++++++++++++++++++++++++------"+Chk_selectContent_ID);
														 
													 }
													 else
													 {
														 Chk_selectContent_ID=SelectContentId[rowIndex];
														 System.out.println("*********rowIndex------"+rowIndex);
														    System.out.println("*************Chk_selectContent_ID++++++++++++++++++++++++++++++++------"+Chk_selectContent_ID);
															 
														 
													 }
													
												}
											});
							        	//======download click event=============
							        		download.setOnClickListener(new OnClickListener()
							        		{

											@Override
											public void onClick(View v) {
												
												// Content ids and file paths are read again from the
												// cache and indexed by the tapped row. The read task
												// then records the read and downloads the file.
												String[] ContentId=assignmentdb.SelectContentId();
												String[] FilePath=assignmentdb.Selectmsg();
												System.out.println("inside download");
								        		
												selectContent_ID=ContentId[list.getPositionForView(v)];
								        		filepath_ID=FilePath[list.getPositionForView(v)];
								        		
												workerRead= new WorkerReadAssisment ();
								    			workerRead.execute();
												
											}
							        		
							        		});
							        		
							        		
							        		return v;
							        		}
							        		};
							        		/* Inflate your custom layout */
							        		list.setAdapter(o);
					//======== System Date  ===================
							        		 Calendar c = Calendar.getInstance();
									         int date = c.get(Calendar.DATE);
									         
									         int month= c.get(Calendar.MONTH);
									         System.out.println("month = "+ month);
									         // Calendar.MONTH counts from 0, hence the +1. The
									         // text is day/month/year with no padding; for
									         // example, DATE 5 with MONTH 2 gives "5/3/" followed
									         // by the year.
									         month=month+1;
									         
									         int year = c.get(Calendar.YEAR);
									         
								      		  
									         String lastupdate=String.valueOf(date)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
									         // The cached update time set above is replaced right
									         // away by today's date, before the refresh has
									         // finished.
									         head.setText("Last Update "+lastupdate);
								        		
							        		
							        		//==============================================
							        	// ProgressBar Starts=============================	
							    			 myProgress = 0;
							    			 progressBar = (ProgressBar) findViewById(R.id.myProgress);
							    		    // 0 is View.VISIBLE; WorkerTask hides the bar again in
							    		    // onPostExecute.
							    		    progressBar.setVisibility(0);
							    			 //================================================
											// work task	        	
											worker= new WorkerTask ();
											// Starts the fetch that rebuilds the list and rewrites
											// the cache.
											worker.execute();
							        }
								
						//===========else part if nothing is stored in SQLITE===================	
								else{
									
									
									 //======= System Date  ===================
							        Calendar c = Calendar.getInstance();
							         int date = c.get(Calendar.DATE);
							         
							         int month= c.get(Calendar.MONTH);
							         System.out.println("month = "+ month);
							         month=month+1;
							         
							         int year = c.get(Calendar.YEAR);
							         
						      		  
							         String lastupdate=String.valueOf(date)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
							         head.setText("Last Update "+lastupdate);
									//==============================================
			      			         myProgress = 0;
									 progressBar = (ProgressBar) findViewById(R.id.myProgress);
								     progressBar.setVisibility(0);
									//================================================
									// work task	        	
				    					worker= new WorkerTask ();
				    					// With no cache, the list stays empty until WorkerTask
				    					// finishes.
				    					worker.execute();
							                                                                                              
								}
							}
					
									@Override
									public void onNothingSelected(AdapterView<?> arg0) {
										
									}
								});
					        	
					        }
			//=========================SUBMIT BUTTON======================
					        	Submit_Staus.setOnClickListener(new OnClickListener() {
					        		
					    			@Override
					    			public void onClick(View v) {
					    		
					    				// The ticked ids go out as one comma-separated value; with
					    				// nothing ticked, Chk_selectContent_ID is null.
					    				workersubmit= new WorkerSubmitStatus ();
					    				workersubmit.execute();
					    				}
					    		});
					        	
				     	        	               
	//================================= LOG OUT BUTTON========================
				   	     Lout=(ImageView)findViewById(R.id.imageView2);	                 
				     	// Logout asks for confirmation; Cancel only closes the dialog.
				     	Lout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) 
						{

							AlertDialog.Builder builder = new AlertDialog.Builder(Assignment.this);
					    	builder.setMessage(R.string.logouttext);
					    	builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					    		
					    		@Override
					    		public void onClick(DialogInterface dialog,	int id) 
					    		{
					    			// logout_status is written to Home's separate splogin
					    			// preferences through the static Ed, and result code 200 is
					    			// set before any other cleanup, so the not-logged-in path also
					    			// finishes with 200.
					    			Ed = Home.splogin.edit();  
									Ed.putString("logout_status", "false");				
									Ed.commit();
					    			setResult(200);    
					    			System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
					    			if (loginStatus){
					    				System.out.println("loginStatus LOGOUT if"+ loginStatus);
					    		                System.out.println("Inside login loginStatus"+ loginStatus);
					                        		
					                        		// The stored login fields are set to null and then
					                        		// cleared. On commit, Android applies clear() before
					                        		// the puts, and putting null removes a key, so the
					                        		// Login file ends up empty.
					                        		SharedPreferences spin = getSharedPreferences("Login", 0);
					    							SharedPreferences.Editor editor = spin.edit();
					    							editor.putString("pwd", null);
					    							editor.putString("usrname", null);
					    							editor.putString("sch", null);
					    							editor.putString("SchId", null);
					    							editor.putBoolean("login", false);
					    							editor.putString("fName", null);
					    							editor.putString("lName", null);
					    							editor.putString("mobilenum", null);
					    							editor.putString("category", null);
					    							editor.putString("ClassName", null);
					    							editor.putString("WeekStartDay", null);
					    							editor.putString("WeekEnd1", null);
					    							editor.putString("WeekEnd2", null);
					    							editor.putString("WeekEnd3", null);
					    							editor.putString("TotalChild", null);
					    							editor.putString("StudentRollno", null);
					    							editor.putString("feebillstatus", null);
					    							editor.putString("alertstatus",null);
					    							editor.putString("MsgToSchstatus",null);
					    							editor.putString("StudentCode",null);
					    							editor.clear();
					    						
					    							editor.commit();
					    							
					    							// Home's static username and password copies are
					    							// also set to null before the screen closes.
					    							Home.usr1 = null;
					    							Home.pass1 = null;
					    						
					    							System.out.println("before finish"+ Home.usr1);
					    							
					    							Assignment.this.finish();
					    								
					                        	}
					    										else {
					    											System.out.println("Inside else loginStatus"+ loginStatus);
					    											Assignment.this.finish();
										
					    										}
														
																		}				    	
					    					
					    					});

					    	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					    	    public void onClick(DialogInterface dialog, int id) {
					    	         dialog.cancel();
					    	    }
					    	});

					    	       
					    	AlertDialog alert = builder.create();
					    	alert.show();
							
              }
					
			});
				     	

	    		}

		    /**
		     * Searches the first count_checkbox entries in order and returns the slot that holds
		     * row, or -1. Example: [4,1,7] with count 3 and row 7 gives 2.
		     */
		    private int indexOfCheckedRow(int row) {
		        for(int i=0;i<count_checkbox;i++)
		            if(checkbox_index[i]==row)
		                return i;
		        return -1;
		    }

		    /**
		     * Removes row by shifting the later entries one slot left and lowering the count; a
		     * row that isn't present is ignored. Example: [4,1,7], count 3, row 1: arraycopy moves
		     * one entry, giving [4,7,7] with count 2, and the last 7 is stale.
		     */
		    private void forgetCheckedRow(int row) {
		        int found=indexOfCheckedRow(row);
		        if(found>=0) {
		            System.arraycopy(checkbox_index,found+1,checkbox_index,found,count_checkbox-found-1);
		            count_checkbox=count_checkbox-1;
		        }
		    }

		    /**
		     * Joins the ids of the first count_checkbox rows with commas, in click order, and
		     * returns null when nothing is ticked. ids must be indexed by list row; for example,
		     * rows [4,7] give ids[4] + "," + ids[7].
		     */
		    private String joinCheckedIds(String[] ids) {
		        String joined=null;
		        for(int i=0;i<count_checkbox;i++)
		            joined=(joined==null)?ids[checkbox_index[i]]:joined+","+ids[checkbox_index[i]];
		        return joined;
		    }

		    /**
		     * Back closes without setting a result, unlike the back image, which returns 100 for
		     * multi-child accounts.
		     */
		    @Override
		    public void onBackPressed() {
		        finish();
		    }

		    @Override
		    protected void onDestroy() {
		        active3 = false;
		        super.onDestroy();
		    }

		    /**
		     * First instance: the flag is false, so it sets the flag and startedOnce. A second
		     * instance started while the flag is set has startedOnce false, so it clears the flag
		     * and closes itself. An instance coming back from the background has startedOnce true
		     * and keeps running.
		     */
		    @Override
		    public void onStart() {
		        super.onStart();
		        // a second instance of the screen closes itself
		        if (active3 && !startedOnce) {
		            active3 = false;
		            finish();
		        } else {
		            active3 = true;
		            startedOnce = true;
		        }
		    }
			
			//===============WORKTASK  FOR DOWNLOAD ==================
		    class DownloadFileFromURL extends AsyncTask<String, String, String> {

		        /**
		         * Downloads the file at filepath_ID into the app's external files directory under
		         * the name fileshow and shows progress in the managed dialog. WorkerReadAssisment
		         * starts it after the read is recorded.
		         */
		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            // showDialog builds the dialog through onCreateDialog the first time and
		            // reuses that dialog afterwards.
		            showDialog(progress_bar_type);
		        }

		        @Override
		        protected String doInBackground(String... f_url) {
		            int count;
		            try {
		                // The address comes from the filepath_ID field; the string passed to
		                // execute is not read.
		                URL url = new URL(filepath_ID);
		            
		                System.out.println("filepath_ID&&&&&&&="+filepath_ID);
		                // This first connection is used only to read the content length for the
		                // percentage. The data is read through a second stream from
		                // url.openStream().
		                URLConnection conection = url.openConnection();
		                conection.connect();
		                // getting file length
		                int lenghtOfFile = conection.getContentLength();
		                
		            
		                System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
		                
		                try{
		                    // input stream to read file - with 8k buffer
		                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
		                    // Output stream to write file
		                    File mydir = new File(getExternalFilesDir(null)+ "/Riverside Academy/Assignment/"); 
		                    // mkdirs creates any missing folders; the file inside is named by
		                    // fileshow, the last path segment of the download.
		                    mydir.mkdirs();
		                    File fileWithinMyDir = new File(mydir, fileshow); 

		                 OutputStream output = new FileOutputStream(fileWithinMyDir);
		                System.out.println("fileshow&&&&&&&="+fileshow);
		                byte data[] = new byte[1024];

		                long total = 0;

		                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
		                while ((count = input.read(data)) != -1) {
		                    // total is a long, so total*100 can't overflow an int on large files.
		                    // Example: 524288 of 1048576 bytes publishes "50".
		                    total += count;
		                    
		                    // publishing the progress....		                    
		                    publishProgress(""+(int)((total*100)/lenghtOfFile));
		                    System.out.println("total&&&&&&&="+total);
		                    // writing data to file
		                    output.write(data, 0, count);
		                }
		                System.out.println("fileshow&&&&&&&=");
		                // flushing output
		                output.flush();
		                System.out.println("fileshow&&&&&&&=");
		                // closing streams
		                output.close();
		                System.out.println("fileshow&&&&&&&=");
		                input.close();
		                System.out.println("fileshow&&&&&&&=");
		                }
		                catch (Exception e) 
						{
							System.out.println("Exception first="+e);
							// Any failure while opening or copying returns the exception text. A
							// null result means success, and onPostExecute turns each case into
							// the matching toast.
							return e.toString();
						}
		            
		            } catch (Exception e) {
		                Log.e("Error: ", e.getMessage());
		                return e.toString();
		            }

		            return null;
		        }

		        
		        protected void onProgressUpdate(String... progress) {
		           
		            // Runs on the UI thread with the percentage string published from the copy
		            // loop.
		            pDialog.setProgress(Integer.parseInt(progress[0]));
		       }

		        @Override
		        protected void onPostExecute(String file_url) {
		          
		            // dismissDialog hides the managed dialog but keeps it for the next showDialog.
		            dismissDialog(progress_bar_type);
		            System.out.println("download");
		          
		            if(file_url != null)
		                Toast.makeText(Assignment.this,"File could not be downloaded.",Toast.LENGTH_LONG).show();
		            else
		                Toast.makeText(Assignment.this,"File downloaded.",Toast.LENGTH_LONG).show();
		        }

		    }

			/**
		     * Showing Dialog
		     * */
		    @Override
		    protected Dialog onCreateDialog(int id) {
		        // Only id 0 builds a dialog: a determinate horizontal bar out of 100 that the
		        // download moves. Any other id returns null.
		        switch (id) {
		        case progress_bar_type: // we set this to 0
		            pDialog = new ProgressDialog(this);
		            pDialog.setMessage("Downloading file. Please wait...");
		            pDialog.setIndeterminate(false);
		            pDialog.setMax(100);
		            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		            pDialog.setCancelable(true);
		            pDialog.show();
		            return pDialog;
		        default:
		            return null;
		        }
		    }	 
		    
		    //===========web service database code===========
		    private class WorkerSubmitStatus extends AsyncTask<String, Void, String>
		    {
		            /**
		             * Sends the ticked content ids to the update-status service and reloads the
		             * list on success. The Loading dialog is indeterminate and can't be cancelled
		             * while the call runs.
		             */
		            @Override
		            protected void onPreExecute() 
		            {
		            	pd = ProgressDialog.show(Assignment.this, "" , "Loading...", true, false);
		            }    
		            /**
		             * exceptiontext keeps the error text so that onPostExecute can log it.
		             */
		            String exceptiontext;
		            String[] Msg; 
		            String mobileNum;
		            String authenticated;
		            int count = 0; // Number of xml item
		            ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String, String>>();
		            ArrayList<HashMap<String, String>> mylist2=new ArrayList<HashMap<String, String>>();
		        @Override
		        protected String doInBackground(String... arg0)
		        {
		        		System.out.println("inside in background");
		        		// The shared endpoint fields are set here, on the background thread, just
		        		// before the request is built.
		        		SOAP_ACTION ="http://tempuri.org/StudentAssignmenupdateStatus";
		            	 NAMESPACE = "http://tempuri.org/";
		            	 METHOD_NAME = "StudentAssignmenupdateStatus";
		            	 URL ="http://mwebservice.schoolportal.example/webservice/webservice_Assigment.asmx";
		            	  
		               SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		               // ClientId is the school id, MemberId is the chosen student, and ContentId
		               // is the comma-separated ticked ids, for example "12,15".
		               request.addProperty("ClientId",SchId);
		              request.addProperty("MemberId",StudentC);
		               request.addProperty("ContentId",Chk_selectContent_ID);
		               System.out.println("\n SchId="+SchId+"\n StudentCode ="+StudentCode+"\n Chk_selectContent_IDi ="+Chk_selectContent_ID);
		               // SOAP 1.1 envelope; dotNet makes ksoap2 write the request in the form .NET
		               // services read.
		               SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		               envelope.dotNet = true;
		               envelope.setOutputSoapObject(request);
		                 System.out.println("Before try");
		                 try{
		                	 HttpTransportSE  androidHttpTransport = new HttpTransportSE(URL);
		                	 System.out.println("After HttpTransportSE");
		                  androidHttpTransport.call(SOAP_ACTION,envelope);
		                  System.out.println("After HttpTransportSE");
		                  result =(SoapObject)envelope.bodyIn;
		                  System.out.println("After HttpTransportSE");
		                  // The first property of the reply body is taken as the status;
		                  // onPostExecute treats "1" as success.
		                  String authenticated1= result.getProperty(0).toString();
		                  authenticated=authenticated1;
		                  System.out.println("authenticated="+authenticated);
		                
		                  
		                 }
		                 catch(Exception e)
		                 {
		            
		                    // Any failure, whether a network error, a SOAP fault or a missing
		                    // property, is reported as the marker "exception".
		                    authenticated="exception";
		                    String exceptiontexttext="Exeption in Show SMS "+ e.toString();
		                    exceptiontext=exceptiontexttext;
		                    
		                    }
		                 
		                                 
		           return authenticated;
		        }

		    	@Override
		        protected void onPostExecute(String authenticated)
		        {
		        		// Dismisses the Loading dialog before acting on the result.
		        		pd.dismiss();
		        	System.out.println("inside on post");	
		        //=========================================================
		        		if(authenticated.equals("exception"))
		                {
		        			// "exception" shows a server error alert whose Ok only closes it.
		        			// Replies other than "exception" and "1" leave the screen unchanged.
		        			System.out.println(exceptiontext);
		        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment.this);
		                	
		            		alertDialogBuilder.setIcon(R.drawable.errorred);
		            		alertDialogBuilder.setTitle("Server Error");
		            		alertDialogBuilder
		            		.setMessage("Unable to connect to server, please contact the school.")
		            		.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
		            		 public void onClick(DialogInterface dialog,int id) {
		            			
		            		}
		            		  });
		            		AlertDialog alertDialog = alertDialogBuilder.create();
		            		alertDialog.show();
		                        		

		                       }
		                       System.out.println("After exception");
		                       // status updated, reload the list
		                       if(authenticated.equals("1"))
		                       {
		                    	   // On "1", a fresh WorkerTask reloads the list, which also
		                    	   // clears the ticked rows.
		                    	   System.out.println("inside Record Inserted Successfully");
		                    	
		                    	   worker= new WorkerTask ();
		                    	   worker.execute();

		                          }
		                    	}
		            

		    }

		    
		    
		    //================Work task for Read Assisment==================
		
		private class WorkerReadAssisment extends AsyncTask<String, Void, String>
	    {
	            /**
	             * Records that the tapped item was read. On success, it downloads the item's file
	             * and reloads the list so the new read status is shown.
	             */
	            @Override
	            protected void onPreExecute() 
	            {
	            	pd = ProgressDialog.show(Assignment.this, "" , "Loading...", true, false);
	            }    
	            String exceptiontext;
	            String[] Msg; 
	            String mobileNum;
	            String authenticated;
	            int count = 0; // Number of xml item
	            ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String, String>>();
	            ArrayList<HashMap<String, String>> mylist2=new ArrayList<HashMap<String, String>>();
	        @Override
	        protected String doInBackground(String... arg0)
	        {
	        		System.out.println("inside in background");
	        		// Same request shape as the submit task, but against StudentAssignmentRead and
	        		// with the single selectContent_ID.
	        		SOAP_ACTION ="http://tempuri.org/StudentAssignmentRead";
	            	 NAMESPACE = "http://tempuri.org/";
	            	 METHOD_NAME = "StudentAssignmentRead";
	            	 URL ="http://mwebservice.schoolportal.example/webservice/webservice_Assigment.asmx";
	            	  
	               SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
	               request.addProperty("ClientId",SchId);
	               request.addProperty("MemberId",StudentC);
	               request.addProperty("ContentId",selectContent_ID);
	               System.out.println("\n SchId="+SchId+"\n StudentCode ="+StudentCode+"\n selectContent_ID ="+selectContent_ID);
	               SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	               envelope.dotNet = true;
	               envelope.setOutputSoapObject(request);
	                 System.out.println("Before try");
	                 try{
	                	 HttpTransportSE  androidHttpTransport = new HttpTransportSE(URL);
	                	 System.out.println("After HttpTransportSE");
	                  androidHttpTransport.call(SOAP_ACTION,envelope);
	                  System.out.println("After HttpTransportSE");
	                  result =(SoapObject)envelope.bodyIn;	                  
	                  System.out.println("After HttpTransportSE");	                               
	                  String authenticated1= result.getProperty(0).toString();
	                  authenticated=authenticated1;
	                  System.out.println("authenticated="+authenticated);
	                
	                  
	                 }
	                 catch(Exception e)
	                 {
	            
	                    authenticated="exception";
	                    String exceptiontexttext="Exeption in Show SMS "+ e.toString();
	                    exceptiontext=exceptiontexttext;
	                    
	                    }
	                 
	                                 
	           return authenticated;
	        }

	    	@Override
	        protected void onPostExecute(String authenticated)
	        {
	        		pd.dismiss();
	        	System.out.println("inside on post");	
	        //=========================================================
	        		if(authenticated.equals("exception"))
	                {
	        			System.out.println(exceptiontext);
	        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment.this);
	                	
	            		alertDialogBuilder.setIcon(R.drawable.errorred);
	            		alertDialogBuilder.setTitle("Server Error");
	            		alertDialogBuilder
	            		.setMessage("Unable to connect to server, please contact the school.")
	            		.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
	            		 public void onClick(DialogInterface dialog,int id) {
	            			
	            		}
	            		  });
	            		AlertDialog alertDialog = alertDialogBuilder.create();
	            		alertDialog.show();
	                        		

	                       }
	                       System.out.println("After exception");
	                       // marked as read, download the file and reload the list
	                       if(authenticated.equals("1"))
	                       {
	                    	   System.out.println("inside Record Inserted Successfully");
	                    	 
	                    	   // fileshow is the text after the last slash. Example:
	                    	   // "a/b/report.pdf" splits into "a", "b", "report.pdf" and gives
	                    	   // "report.pdf"; a path with no slash is used whole.
	                    	   String[] separated=filepath_ID.split("/");
	                    	   System.out.println("separatedseparated*****************"+separated.length);
	                    	   fileshow = separated[separated.length-1];
	                    	   
	                    	
	                 		System.out.println("inside else of onpost");
	    	        		System.out.println("inside download*******************"+filepath_ID);
	    	        		System.out.println("inside download fileshow*******************"+fileshow);     		
	    	        		// Both the download and the reload start here. The download reads
	    	        		// filepath_ID and fileshow from the fields when its background step
	    	        		// runs.
	    	        		new DownloadFileFromURL().execute(filepath_ID);
	                    	   
	                    	   worker= new WorkerTask ();
	                    	   worker.execute();

	                          }
	                    	}
	            

	    }
		
		
		 
		//===Show Assignment WORK=================
		
		private class WorkerTask extends AsyncTask<String, Void, String>
	    {

	        /**
	         * Fetches the rows for the chosen content type, rebuilds the list with its status
	         * rules and rewrites the SQLite cache. onPreExecute is empty because the spinner
	         * callback shows progressBar, and onPostExecute hides it.
	         */
	        @Override
	        protected void onPreExecute()
	        {
        	}
        	
	        /**
	         * Only slot 0 is written. Each row overwrites it with its Subject, so after the loop
	         * it holds the last row's subject, which is checked against "Blank".
	         */
	        String[] BlankTest=new String[5];
            /**
             * Stays null on success and becomes "exception" on failure; onPostExecute reads this
             * field.
             */
            String authenticated;
           String classname;
            String exceptiontext;
            String Schid;
            /**
             * Number of rows in the reply; it sizes the parallel arrays and checkbox_index.
             */
            int count = 0; // Number of xml item
            /**
             * One map per row, used both by the adapter and by the cache rewrite.
             */
            ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String, String>>();
            ArrayList<HashMap<String, String>> mylist2=new ArrayList<HashMap<String, String>>();
            @Override
            protected String doInBackground(String... arg0)
            {
            //===========for displaying ACADEMIC CONTENT==============
        	SOAP_ACTION ="http://tempuri.org/StudentAssignmentBind";
       	    NAMESPACE = "http://tempuri.org/";
       	    METHOD_NAME = "StudentAssignmentBind";
        	URL = "http://mwebservice.schoolportal.example/webservice/webservice_Assigment.asmx"; 
        	// The request carries the school id, the member id and the content type id from the
        	// spinner, for example ConID "1" for assignments.
        	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);	
        	request.addProperty("ClientId", SchId);
        	request.addProperty("MemberId",StudentC );
        	request.addProperty("ContentTypeId",ConID );
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
        	SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println("\n ClientId="+SchId+"\n StudentCode ="+StudentC+"\n ConID ="+ConID);
            
         try{
            System.out.println("Before try");
           
        	HttpTransportSE  androidHttpTransport = new HttpTransportSE(URL);
           	System.out.println("After HttpTransportSE");
            // Invoke web service
            androidHttpTransport.call(SOAP_ACTION, envelope);
            System.out.println("After HttpTransportSE");
            // Get the response
            SoapObject response = (SoapObject) envelope.getResponse();
            
            // getResponse returns the body's first child; each of its properties is one row, and
            // the four parallel arrays are replaced at that size.
            count=response.getPropertyCount();
            FilePath=new String[count];
            SubmitStatus=new String[count];
            ReadStatus=new String[count]; 
            ContentId=new String[count];
            System.out.println("count"+count);
            if (response instanceof SoapObject) {
	            	
	            	 System.out.println("xxxxxxxxxxxxSHOWSMS");
	               
	            }
	            else
	            {
	            	System.out.println("sahkajshk");
	            }
            
                System.out.println("Before HashMap");
                
            HashMap<String, String> map = new HashMap<String, String>();
        	// Clears the selection because row positions change with each fetch; this runs on the
        	// background thread before the new adapter is set.
        	checkbox_index=new int[count];
        	count_checkbox=0;
        	Chk_selectContent_ID=null;
            // Loop through the response
            for ( int i=0; i<count; i++)
            {
           	  
               // Each row's fields are read by name; if a name is missing, getProperty throws, and
               // the catch marks the fetch as failed.
               soapObject=(SoapObject)response.getProperty(i);
            // Assign it to fields
              FilePath[i]=soapObject.getProperty("FilePath").toString();
              SubmitStatus[i]=soapObject.getProperty("SubmitStatus").toString();
              ReadStatus[i]=soapObject.getProperty("ReadStatus").toString();
              //===========content id================
              
              ContentId[i]=soapObject.getProperty("ContentId").toString();
              
              BlankTest[0]=soapObject.getProperty("Subject").toString();
              
              map.put("from",soapObject.getProperty("Subject").toString());
              map.put("train",soapObject.getProperty("PaperName").toString());
              // The date column joins DateFrom and DateTo with "to" and no spaces; for example,
              // "X" and "Y" give "XtoY".
              map.put("the",soapObject.getProperty("DateFrom").toString()+"to"+ soapObject.getProperty("DateTo").toString());
              // "to" binds to the checkbox; its tick is set in getView.
              map.put("to","");
             
              mylist.add(map);
              // A new map for each row, so every list entry keeps its own values.
              map = new HashMap<String, String>();
              	            
            }
	            
             }
            catch(Exception e)
            {
            	authenticated="exception";
            	String exceptiontexttext="Exeption in Show SMS "+ e.toString();
                exceptiontext=exceptiontexttext;
                
            }
            
            return authenticated;
        }

        @Override
        protected void onPostExecute(String s)
        {
        	// Hides the bar shown by the spinner callback, whatever the outcome.
        	progressBar.setVisibility(View.GONE);
        	 
  
    	//==============================no assignment pending===========================   
    	if("Blank".equals(BlankTest[0]))
    	{
    		 
    		// If the last row's Subject is "Blank", nothing is pending, and the alert's Ok empties
    		// the list. The cache is not touched in this case or on errors.
    		System.out.println(count);
    			
    			System.out.println("No Assignment found");
    					 
    			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment.this);	
    			
    			alertDialogBuilder.setMessage("No Assignment Pending");
    			
    			alertDialogBuilder
    			.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
    			 public void onClick(DialogInterface dialog,int id)
    	          {
    					ArrayList<HashMap<String, String>> mylist1=new ArrayList<HashMap<String, String>>();
    					SimpleAdapter o=new SimpleAdapter(Assignment.this, mylist1,R.layout.assignmentlist, new String[]{"fro","trai","th","ta"},new int[]{R.id.column1,R.id.column2,R.id.column3,R.id.checkBox1});  											
    					ListView mylist2=(ListView)findViewById(R.id.mylist);
    					mylist2.setAdapter(o);
    	          }
    			  });
    					
    					
    				// create alert dialog
    				AlertDialog alertDialog = alertDialogBuilder.create();
    					 
    					// show it
    				alertDialog.show();
    			
    		}
    	//=============================server error display AlertDialog===================
        else if(authenticated=="exception")
        {
        	// Server error: the alert's Ok only closes it, and the list already shown stays as it
        	// is.
        	System.out.println(exceptiontext);
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment.this);
        	
    		alertDialogBuilder.setIcon(R.drawable.errorred);
    		alertDialogBuilder.setTitle("Server Error");
    		alertDialogBuilder
    		.setMessage("Unable to connect to server, please contact the school.")
    		.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
    		 public void onClick(DialogInterface dialog,int id) {
    		}
    		  });
    		AlertDialog alertDialog = alertDialogBuilder.create();
    		alertDialog.show();
    		
        	
    	}
        else
        {
        	
        	// Success: builds the live list. Status comes from the arrays just fetched, and the
        	// tick state is restored from checkbox_index.
        	final SimpleAdapter o=new SimpleAdapter(Assignment.this, mylist,R.layout.assignmentlist, new String[]{"from","train","the","to"},new int[]{R.id.column1,R.id.column2,R.id.column3,R.id.checkBox1})
        	{
        		@Override
        		public View getView(final int position, View convertView, ViewGroup parent) {
        			
        		View v = super.getView(position, convertView, parent);
        		download=(TextView)v.findViewById(R.id.column2);
        		chk_status=(CheckBox)v.findViewById(R.id.checkBox1);
        		System.out.println("inside download"+count);
        		// Submitted rows are ticked and disabled. Other rows are enabled and ticked only
        		// if they are still in checkbox_index, so a recycled view does not carry another
        		// row's tick.
        		if(SubmitStatus[position].equals("Done"))
        		{
        		chk_status.setChecked(true);
        		chk_status.setEnabled(false);
        		}
        		else
        		{
        		chk_status.setEnabled(true);
        		chk_status.setChecked(indexOfCheckedRow(position)>=0);
        		}
        		
        		if(ReadStatus[position].equals("Yes"))
        			download.setTextColor(Color.BLUE);
        		else
        			download.setTextColor(Color.RED);
        		
			//===check box click event==============
        	chk_status.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
		        		// only downloaded papers can be marked as submitted
		        		if(ReadStatus[position].equals("Yes"))
		        		{
		        		System.out.println("inside download======"+list.getPositionForView(v));
		        		System.out.println("count_checkbox------"+count_checkbox);
						
						// Same remove-then-append steps as the cached list, with ids taken from
						// the fetched ContentId array.
						rowIndex=list.getPositionForView(v);
						System.out.println("count"+count);
						forgetCheckedRow(rowIndex);
						Chk_selectContent_ID=joinCheckedIds(ContentId);
						if(!((CheckBox)v).isChecked())
						{
							return;
						}
						
						checkbox_index[count_checkbox]=rowIndex;
						System.out.println("inside download======"+list.getPositionForView(v));
						System.out.println("inside checkbox_index[count_checkbox]======"+checkbox_index[count_checkbox]);
						System.out.println("count_checkbox------"+count_checkbox);
						count_checkbox=count_checkbox+1;
						System.out.println("count_checkbox+++++++++++------"+count_checkbox);
						
						
						System.out.println("Submit_Staus");
						
					
						 if(count_checkbox>1)
						 {
							 Chk_selectContent_ID=Chk_selectContent_ID+","+ContentId[rowIndex];
							 System.out.println("rowIndex------"+rowIndex);
							 
							    System.out.println("Chk_selectContent_ID++++++++++++++++++++++++++++++++------"+Chk_selectContent_ID);
							 
						 }
						 else
						 {
							 Chk_selectContent_ID=ContentId[rowIndex];
							 System.out.println("*********rowIndex------"+rowIndex);
							    System.out.println("*************Chk_selectContent_ID++++++++++++++++++++++++++++++++------"+Chk_selectContent_ID);
								 
							 
						 }
		        		}
		        		else 
		        		{
		        			// Unread rows can't be ticked. The alert's Ok reloads through
		        			// WorkerTask, which redraws the row and drops the tick the click just
		        			// set.
		        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment.this);
	            			
	                		alertDialogBuilder.setIcon(R.drawable.errorred);
	                		
	                		alertDialogBuilder
	                		.setMessage("Please download the paper before submit.")
	                		.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
	                		 public void onClick(DialogInterface dialog,int id) {
	                		 
	                		 worker= new WorkerTask ();
		                     
	                		 worker.execute();
	                			 
	                		}
	                		  });
	                		AlertDialog alertDialog = alertDialogBuilder.create();
	                		alertDialog.show();

		        		
		        		}
				
					}
				});
        	//======download click event=============
        		download.setOnClickListener(new OnClickListener()
        		{

				@Override
				public void onClick(View v) {
					
					System.out.println("inside download");
	        		
					// Records which item to mark read and download, then starts the read task.
					selectContent_ID=ContentId[list.getPositionForView(v)];
	        		filepath_ID=FilePath[list.getPositionForView(v)];
	        		
	    			workerRead= new WorkerReadAssisment ();
	    			workerRead.execute();
					
				}
        		
        		});
        		
        		
        		return v;
        		}
        		};
        		//======INFLATE YOUR OWN LAYOUT===========
        		list.setAdapter(o);
        		
        		// Both branches delete the cached rows and store the fetched ones with today's
        		// date. With two or more children, the cache is also read into mylist2 first and
        		// then cleared.
        		if(Integer.parseInt(TotalChild)>1)
    		{
        			System.out.println("!!!!!!!!!!!");
					 mylist2=assignmentdb.selectASSIGNMENT();
			       	 System.out.println("mylist.size()="+mylist2.size());
			        	    
			        
			        	 System.out.println("*0000000000*");
			        	 int count=assignmentdb.deleteASSIGNMENT();
			        	 System.out.println("deleted value is sqlite"+count);
			        	 mylist2.clear();
					 System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
			        	
			        	// ChekboxIndex walks the parallel arrays in step with mylist, whose rows
			        	// are in reply order.
			        	int ChekboxIndex=0;
			        	
					 String Save_SubmitStatus=null;
					 String Save_ReadStatus=null;
					 String Save_ContentId=null;
			//====for storing data in sqlite====		 
			for(HashMap<String, String> entry : mylist)
					 {
						 
						String FilePath_name=FilePath[ChekboxIndex];
						System.out.println("FilePath_name"+FilePath_name);
						 
						 Save_SubmitStatus=SubmitStatus[ChekboxIndex];
						 System.out.println("Save_SubmitStatus="+Save_SubmitStatus);
						 
						 Save_ReadStatus=ReadStatus[ChekboxIndex];
						 System.out.println("Save_ReadStatus="+Save_ReadStatus);
						 
						 Save_ContentId=ContentId[ChekboxIndex];
						 System.out.println("Save_ContentId="+Save_ContentId);
						
						 ChekboxIndex=ChekboxIndex+1;
				
						 System.out.println("**********");
						
						  String SMS=entry.get("from");
						  System.out.println("SMS="+SMS);
						  System.out.println("...........");
						  String date=entry.get("train");  
						  System.out.println("date="+date);
						  
						 
						  String time=entry.get("the");
						  System.out.println("time="+time);
						 
						  String code=StudentC;
						  System.out.println("code="+code);
						  
						  // Each cached row records the member id as code and the content type id
						  // as head, next to the file path, statuses and content id.
						  String head=ConID;
						  System.out.println("head="+head);
						


					//======== System Date  ===================
					        Calendar c = Calendar.getInstance();
					         int date1 = c.get(Calendar.DATE);
					         
					         int month= c.get(Calendar.MONTH);
					         System.out.println("month = "+ month);
					         month=month+1;
					        
					         int year = c.get(Calendar.YEAR);
					    	  
					         // Same unpadded day/month/year form as the header date, stored as
					         // each row's update time.
					         String lastupdate=String.valueOf(date1)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
					         System.out.println("lastupdate="+lastupdate);
					//==================================            
						 
						  assignmentdb.insertASSIGNMENT(SMS, date, time, code, lastupdate,FilePath_name,Save_SubmitStatus,Save_ReadStatus,Save_ContentId,head);
						  System.out.println("data stored");
					 
						  
						  System.out.println("sssssssssssssssssssssssssssssssssssssss");
					 }
				}
			//=======else part===================
			else
			{
				//=====delete sqlite records=================
				System.out.println("delet the record");
				// Same delete-and-rewrite as the multi-child branch, without reading the cache
				// first.
				int count=assignmentdb.deleteASSIGNMENT();
				System.out.println("deleted value is sqlite"+count);
				
				
				//===========================	
					 System.out.println("internet is connected");
//===========================================================================================					 
					 	 //SQLITE
					 	 int ChekboxIndex=0;
						 String Save_SubmitStatus=null;
						 String Save_ReadStatus=null;
						 String Save_ContentId=null;
						 
					 System.out.println("------");
						 for(HashMap<String, String> entry : mylist)
						 {

							String FilePath_name=FilePath[ChekboxIndex];
							System.out.println("FilePath_name"+FilePath_name);
							
							 
							 Save_SubmitStatus=SubmitStatus[ChekboxIndex];
							 System.out.println("Save_SubmitStatus="+Save_SubmitStatus);
							 
							 Save_ReadStatus=ReadStatus[ChekboxIndex];
							 System.out.println("Save_ReadStatus="+Save_ReadStatus);
							 
							 Save_ContentId=ContentId[ChekboxIndex];
							 System.out.println("Save_ContentId="+Save_ContentId);
							
							 ChekboxIndex=ChekboxIndex+1;
							 
							 
							 System.out.println("**********");
							 String SMS=entry.get("from");
							 System.out.println("SMS="+SMS);
							 System.out.println("...........");
							 String date=entry.get("train");  
							 System.out.println("date="+date);
						  
						 
							 String time=entry.get("the");
							 System.out.println("time="+time);
						 
							 String code=StudentC;
							 System.out.println("code="+code);
						  
							 String head=ConID;
							 
							 System.out.println("head="+head);
							
							//======== System Date  ===================
								 
							Calendar c = Calendar.getInstance();
							         int date1 = c.get(Calendar.DATE);
							         
							         int month= c.get(Calendar.MONTH);
							         System.out.println("month = "+ month);
							         month=month+1;
							         
							         int year = c.get(Calendar.YEAR);
							         
						      		  
							         String lastupdate=String.valueOf(date1)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
							         System.out.println("lastupdate="+lastupdate);
							//==================================             
								 
					
								  assignmentdb.insertASSIGNMENT(SMS, date, time, code, lastupdate,FilePath_name,Save_SubmitStatus,Save_ReadStatus,Save_ContentId,head);
								  System.out.println("data stored");
							 
							 }	
		 	
			}
        }
    }

}
	    
	    
}
