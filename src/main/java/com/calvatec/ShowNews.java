/*
 * Shows the news list for the logged-in school member, fetched from a SOAP web service and cached
 * in a local database. onCreate reads the member's details from the "Login" preferences and fills
 * the header. If the device is offline it shows the cached rows only; if online it shows any
 * cached rows at once and starts WorkerTask to fetch fresh ones. WorkerTask fills the
 * index-aligned arrays data, str, newsID, readingStatus, AttachStatus and readingStatusWithImg,
 * rewrites the cache and installs a click handler that reads those same arrays. A tap may start
 * WorkerUpdate to report a read status, and either downloads an attachment with
 * DownloadFileFromURL, which starts WorkerTask again when it finishes, or opens the URL in
 * DpsBrowser.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen activity that reports how it closed through its result code: 100 from the exit button and
 * 200 from a confirmed logout.
 */
public class ShowNews extends Activity{
	ListView list;
	/**
	 * Set from the "CATid" intent extra and, being static, keeps its last value when a later start
	 * has no extras; within this class it is only printed.
	 */
	public static int  newscat;
	/**
	 * Static copies of login data filled in onCreate; email is read from the "mobilenum" key, not
	 * from an email key.
	 */
	public static String name,mobilenum,email,StudentRollno;
	/**
	 * Editor over Home.splogin, used at logout to write "logout_status".
	 */
	public static SharedPreferences.Editor  Ed;
	AlertDialogManager alert = new AlertDialogManager();
	 /**
	  * Static flag shared by every instance: the first onStart sets it, later onStart calls use it
	  * to refetch, and onDestroy clears it.
	  */
	 static boolean active3;
	 Boolean loginStatus,GCMPageStatus;
	 /**
	  * Local cache of news rows, read for the offline and first display and rewritten after each
	  * successful fetch.
	  */
	 static MYnewsDataBase dataBaseNew;
	 ConnectionDetector cd; 
	 private ProgressBar progressBar;
	 private Handler myHandler = new Handler();
	 Handler handler,handler1;
	 int totalNews=0;
	 /**
	  * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog for the
	  * download progress dialog.
	  */
	 public static final int progress_bar_type = 0;
		/**
		 * filepath_ID is the tapped item's URL with spaces written as %20; fileshow is the local
		 * file name, which keeps at most its last 25 characters.
		 */
		String filepath_ID,fileshow;
		AsyncTask<Void, Void, Void> mRegisterTask;
		ProgressDialog show,show2,pd;   
		/**
		 * Arrays indexed by the item's position in the server response; WorkerTask allocates them
		 * all with length count. readingStatusWithImg holds background colour strings, not images.
		 */
		String[] newsID,AttachStatus,readingStatusWithImg ,str,readingStatus;
	 String getNewsID,getReagingStatusValue ,MemberId,SchId,aattachStatus,memberType,mobileNum,firstName,lastName,fName,lName,schoolname;
	 String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild;
		String membertype,ClassName,category,newscatname;
     static String  regId;
		  private ProgressDialog pDialog;
		   int firstIndex = 1;
		   int lastIndex = 15;
		   WorkerTask worker;
		   WorkerUpdate workUpdate;
		   /**
		    * Display strings of the form "Subject\n(date)", in the same order as the arrays above.
		    */
		   private List<String> data;
			/**
			 * SOAP settings for the list call, assigned each time WorkerTask.doInBackground runs.
			 */
			private static String SOAP_ACTION;
			private static String NAMESPACE;
			private static String METHOD_NAME;
			private static String URL;
		ListAdapternews adapter;
		 private static int myProgress;
		  TextView  tv1,tv2,heading,head;
		  /**
		   * URLs of the cached rows, replaced by the array that SelectURL returns; the cached-list
		   * click handler indexes it.
		   */
		  String []listurl = new String[100];
		  /**
		   * Number of items in the last server response; it sizes the arrays and bounds the
		   * cache-writing loop.
		   */
		  int count=0;
		  WebView mWebView;
		  /**
		   * result holds the WorkerUpdate response body; soapObject holds the item currently being
		   * read in WorkerTask.
		   */
		  SoapObject result,soapObject;
		  ImageView Lout,exitBtn;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				//This Line removes title
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				//This line removes notification bar
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// The no-title request must come before setContentView, because Android rejects
				// window feature requests once content has been added.
				setContentView(R.layout.newslayout);//###################
				System.out.println("Inside SHOWNews");
				exitBtn = (ImageView)findViewById(R.id.imageView1); 
				System.out.println("before imgbtn");

				
				// The exit button returns result 100 so the caller can tell it apart from a
				// logout, which returns 200.
				exitBtn.setOnClickListener(new OnClickListener() {
				    
				    @Override
				    public void onClick(View v) {
				    	System.out.println("inside imgbtn");
						 setResult(100);
					    finish();
				    	
					}
				});
				System.out.println("after imgbtn");
			  cd = new ConnectionDetector(getApplicationContext());
			  System.out.println("Internet Connected");
			  System.out.println("loginStatus = " + loginStatus);
			  tv1=(TextView)findViewById(R.id.textView1);
			  tv2=(TextView)findViewById(R.id.textView2);
			  list=(ListView) findViewById(R.id.list);
			  head=(TextView)findViewById(R.id.head_time);
			//################################
				Home.sp1 = getSharedPreferences("Login", 0);
				loginStatus=Home.sp1.getBoolean("login", false);
				// The member fields are filled only when the stored login flag is true; otherwise
				// they stay null.
				if(loginStatus)
				{
					 firstName=Home.sp1.getString("fName",null);
					 lastName=Home.sp1.getString("lName",null);
					 mobileNum=Home.sp1.getString("mobilenum",null);
					 SchId=Home.sp1.getString("SchId",null);
					 schoolname=Home.sp1.getString("sch",null);
					 StudentRollno=Home.sp1.getString("StudentRollno",null);
					 System.out.println("RollNo="+StudentRollno);
					 name=Home.sp1.getString("fName",null);
				 	 email=Home.sp1.getString("mobilenum",null);
				     category=Home.sp1.getString("category", null);
    				 ClassName=Home.sp1.getString("ClassName", null);
    				 WeekStartDay=Home.sp1.getString("WeekStartDay", null);
    				 WeekEnd1=Home.sp1.getString("WeekEnd1", null);
    				 MemberId=Home.sp1.getString("StudentCode", null);
    				 TotalChild=Home.sp1.getString("TotalChild", null);
    				 System.out.println("----------MemberId"+ MemberId);
    				 System.out.println("-----------SchId"+ SchId);
    			}
			///##################################
				Bundle b=getIntent().getExtras();
				if(b!=null)
					{
					newscat= b.getInt("CATid");
					newscatname= b.getString("CATname");
					}
				 dataBaseNew= new MYnewsDataBase(getApplicationContext());
			     System.out.println("newscat="+newscat);
			     System.out.println("schoolname="+schoolname);
			 	 System.out.println("loginStatus SHOW"+loginStatus);

			     // A Student or Parent account with fewer than two children also sees the roll
			     // number and the second and third words of ClassName. For example "Class 5 A"
			     // splits into ["Class","5","A"], giving "WELCOME Ann Lee (12 | 5 A)"; a one-word
			     // class name leaves both parts empty.
			     if(Integer.parseInt(TotalChild)<2){
			    if((category.equalsIgnoreCase("Student"))||(category.equalsIgnoreCase("Parent"))){
		    	            String []name1 = ClassName.split("\\s+");
		    	            String name2 = "WELCOME "+firstName+" "+lastName+" ("+StudentRollno+" | "+(name1.length > 1 ? name1[1] : "")+" "+(name1.length > 2 ? name1[2] : "")+")";
		    	            tv1.setText(name2);

    	}else{
    		String name3 = "WELCOME "+firstName+" "+lastName;
            tv1.setText(name3);

    	}
			     }else{
			    		String name3 = "WELCOME "+firstName+" "+lastName;
			            tv1.setText(name3);

			     }
  	            tv2.setText(schoolname);

			   	   // Offline path: the cached rows are shown with their cached colours, but
			   	   // tapping a row only shows a toast, because the item URLs need a connection.
			   	   if (!cd.isConnectingToInternet()) 
			       {
			    	   Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			    	   System.out.println("internet is not connected------alex");
					   ArrayList<String> newssms=new ArrayList<String>();
					   ArrayList<String> ReadingarList = new ArrayList<String>();
					   newssms=dataBaseNew.selectNEWS();
					   ReadingarList=dataBaseNew.selectReadingStatusColor();
					   String[] stringArray = ReadingarList.toArray(new String[ReadingarList.size()]);
					   String listtime=dataBaseNew.SelectTIME();
					    System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
					    // With nothing cached there is nothing to show, so the only action offered
					    // is an OK button that closes the screen.
					    if(newssms.size()==0)
					    {
					    	System.out.println("mylist.size()()()()()="+newssms.size());
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage("Please check your internet connection.");
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
								} });
							builder.show();
					    }
					    else
					    {
					    head.setText("Last Update "+listtime);
						adapter=new ListAdapternews(ShowNews.this,newssms,stringArray);
						list.setAdapter(adapter);
						list.setOnItemClickListener(new OnItemClickListener() {
			        		@Override
			        		public void onItemClick(AdapterView<?> parent, View view,
			        				int position, long id) {
		        			    Toast.makeText(ShowNews.this, "Unable to connect to internet.", Toast.LENGTH_LONG).show();

			        		}
			        	});
					    }
					    
					    
					 
			       }
			   	   else
			   	   {
				   		       // On a fresh start the cache is shown first and a fetch follows; on
				   		       // a recreated instance the list is rebuilt from the saved arrays
				   		       // and no fetch is started.
				   		       if (savedInstanceState == null) {
					    		   System.out.println("internet is not connected");
								   ArrayList<String> newssms=new ArrayList<String>();
								   newssms=dataBaseNew.selectNEWS();
								   ArrayList<String> ReadingarList = new ArrayList<String>();
								   ReadingarList=dataBaseNew.selectReadingStatusColor();
								   String[] stringArray = ReadingarList.toArray(new String[ReadingarList.size()]); 
								   String listtime=dataBaseNew.SelectTIME();
								    System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
								    // Until WorkerTask finishes and installs its own handler, taps
								    // on the cached rows open these cached URLs.
								    listurl=dataBaseNew.SelectURL();
								    System.out.println("listurllisturllisturllisturllisturllisturl="+listurl);
									if(newssms.size()>0)
									{head.setText("Last Update "+listtime);
									adapter=new ListAdapternews(ShowNews.this,newssms,stringArray);
									list.setAdapter(adapter);
				    		        list.setOnItemClickListener(new OnItemClickListener() {
				    		        	@Override
				    		        	public void onItemClick(AdapterView<?> parent, View view,
				    		        			int position, long id) {
				    		        		 // The adapter's item id for the row is used as the
				    		        		 // index into listurl.
				    		        		 long i = parent.getItemIdAtPosition(position);
				        	                	Intent intent = new Intent(ShowNews.this,DpsBrowser.class);
					                            System.out.println("------------------------URLLLLL"+filepath_ID);

				        	                	intent.putExtra("url",listurl[(int) i]);
				        	                	startActivity(intent);

				    		        	}
				    		        });
									// The progress bar stays visible until
									// WorkerTask.onPostExecute hides it.
									myProgress=0;
										progressBar=(ProgressBar)findViewById(R.id.myProgress);
										progressBar.setVisibility(View.VISIBLE);
										System.out.println("inside else of internet is connected");
				   		 				worker = new WorkerTask();
				   		 				worker.execute();}
									else{
										
										// With an empty cache the header shows today's date as
										// day/month/year. Calendar.MONTH counts from zero, hence
										// the +1: DATE 5 and MONTH 2 give "5/3/" followed by the
										// year.
										Calendar c = Calendar.getInstance();
								    	int datee = c.get(Calendar.DATE);
								    	int montth = c.get(Calendar.MONTH);
								    	System.out.println("month = "+montth);
								    	int year=c.get(Calendar.YEAR);
								    	String time = String.valueOf(datee)+"/"+String.valueOf(montth+1)+"/"+String.valueOf(year);
								    	head.setText("Last Update "+time);
										myProgress=0;
										progressBar=(ProgressBar)findViewById(R.id.myProgress);
										progressBar.setVisibility(View.VISIBLE);
										System.out.println("inside else of internet is connected");
				   		 				worker = new WorkerTask();
				   		 				worker.execute();

									}
				   		 				
									}

				    else {
				    // These keys match the ones written in onSaveInstanceState; taps on this
				    // rebuilt list open URLs from the restored str array.
				    data = savedInstanceState.getStringArrayList("data");
				    readingStatusWithImg = savedInstanceState.getStringArray("readingStatusWithImg");
				    str = savedInstanceState.getStringArray("str");
				    AttachStatus = savedInstanceState.getStringArray("AttachStatus");
		        	adapter = new ListAdapternews(ShowNews.this,data,readingStatusWithImg);
		    		list.setAdapter(adapter);

		    		list.setOnItemClickListener(new OnItemClickListener() {
		        		@Override
		        		public void onItemClick(AdapterView<?> parent, View view,
		        				int position, long id) {
		        			 long i = parent.getItemIdAtPosition(position);
	                	     Intent intent = new Intent(ShowNews.this,DpsBrowser.class);
                           System.out.println("------------------------URLLLLL"+filepath_ID);
	                	     intent.putExtra("url",str[(int) i]);
	                	     startActivity(intent);

		        		}
		        	});
		        }
				    		  }
					// Logout asks for confirmation first and is not cancelable by the back key, so
					// one of the two buttons must be chosen.
					Lout = (ImageView)findViewById(R.id.imageView2); 
					Lout.setOnClickListener(new OnClickListener() {
					    
					    @Override
					    public void onClick(View v) {
					    	
							 AlertDialog.Builder alt_bld1 = new AlertDialog.Builder(ShowNews.this);
								
								alt_bld1.setMessage(R.string.logouttext);
								alt_bld1.setCancelable(false).setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												
												// The logout status goes to the separate
												// Home.splogin preferences before the login data is
												// wiped.
												Ed=Home.splogin.edit();//editor for the logout status
												  Ed.putString("logout_status", "false");
												  Ed.commit();
												  System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
												  setResult(200);
													// On commit the Editor applies clear() before any
													// puts, so the Login preferences end up empty
													// whatever values were put.
													SharedPreferences sp1;//login preferences to be cleared
													SharedPreferences.Editor spe;
													sp1=getSharedPreferences("Login",0);
													spe=sp1.edit();
													spe.putString("pwd", null);
													spe.putString("usrname", null); 
													spe.putString("sch", null);
													spe.putString("SchId", null);
													spe.putBoolean("login",false);
													spe.putString("fName",null);
													spe.putString("lName",null);
													spe.putString("mobilenum", null);
													spe.putString("category",null);
													spe.putString("ClassName",null);
													spe.putString("WeekStartDay", null);
													spe.putString("WeekEnd1", null);
													spe.putString("WeekEnd2", null);
													spe.putString("WeekEnd3", null);
													spe.putString("TotalChild", null);
													spe.putString("StudentRollno",null);
													spe.putString("feebillstatus",null);
													spe.putString("alertstatus",null);
													spe.putString("MsgToSchstatus",null);
													spe.clear();    
													spe.commit();
													// Home keeps the username and password in static
													// fields, so these are cleared as well as the stored
													// values.
													Home.usr1 =null;
									                Home.pass1 =null;
													System.out.println("before finish"+Home.usr1);
													
													// Putting null removes each listed key from "index";
													// any other keys in that file stay, because no
													// clear() is called.
													SharedPreferences sp2;//index preferences to be cleared
													SharedPreferences.Editor spe2;
													sp2=getSharedPreferences("index",0);
													spe2=sp2.edit();
													spe2.putString("ClientIdStattus", null);
													spe2.putString("SchoolNameStattus", null);
													spe2.putString("PTypeStattus",null);
													spe2.putString("SMSStattus", null);
													spe2.putString("NewsStattus", null);
													spe2.putString("TimeTableStattus", null);
													spe2.putString("AssignmentStattus",null);
													spe2.putString("ProgresAlertStattus", null);
													spe2.putString("FeeStattus", null);
													spe2.putString("MessageFromParentStattus", null);
													spe2.putString("PhotoGalleryStattus",null);
													spe2.putString("BusAlertStattus", null);
													spe2.putString("BusDetail", null);
													spe2.commit();
				                                   // Finishing after setResult(200) hands the logout
				                                   // code to the caller.
				                                   finish();
											}
											
										}).setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
								// This local dialog shadows the AlertDialogManager field of the
								// same name, which is left untouched.
								AlertDialog alert = alt_bld1.create();
								alert.show();
					    }
					  });

		}//on create
		/**
		 * Finishing without calling setResult leaves the default RESULT_CANCELED for the caller.
		 */
		@Override
		public void onBackPressed()
		{
			finish();
			}
		/**
		 * Builds a new adapter from data and the colour array but does not attach it;
		 * WorkerTask.onPostExecute sets it on the list right after calling this.
		 */
		public void DisplayNews()
		{
			adapter= new ListAdapternews(this,data,readingStatusWithImg);
		}
		/**
		 * Clearing the static flag makes the first onStart of the next instance skip the refetch,
		 * because that instance's onCreate already starts one.
		 */
		@Override
	    protected void onDestroy() {
			active3=false;
	        super.onDestroy();
	    }
		  /**
		   * On the first start onCreate has already started a fetch, so only the flag is set.
		   * Later starts, such as coming back from DpsBrowser, fetch again, which refreshes the
		   * read-status colours.
		   */
		  @Override
			public void onStart() {
				super.onStart();
				
				// reload the news when coming back to this screen
				if (active3) {
					
					progressBar=(ProgressBar)findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);
	    		 	worker = new WorkerTask();
	   		 		worker.execute();
							} else {
						active3 = true;
						
							}
			}

		/**
		 * Restoring is done in onCreate from the same four keys; this method writes the current
		 * field values into the given bundle instead of reading from it.
		 */
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
			savedInstanceState.putStringArrayList("data", (ArrayList<String>) data);
			savedInstanceState.putStringArray("readingStatusWithImg", readingStatusWithImg);
			savedInstanceState.putStringArray("str", str);
			savedInstanceState.putStringArray("AttachStatus", AttachStatus);
		}

		/**
		 * The cast needs data to be an ArrayList, which is the type WorkerTask creates; before any
		 * fetch finishes the saved values are null.
		 */
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putStringArrayList("data", (ArrayList<String>) data);
			outState.putStringArray("readingStatusWithImg", readingStatusWithImg);
			outState.putStringArray("str", str);
			outState.putStringArray("AttachStatus", AttachStatus);
		}
	//#####################################################   		  
  		  private class WorkerTask extends AsyncTask<String, Void, String> {
  				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
  				HashMap<String, String> map = new HashMap<String, String>();
  				String name;
  				/**
  				 * Stays null on success and is set to "exception" on any failure; onPostExecute
  				 * reads this field rather than its parameter.
  				 */
  				String authenticated;
       			String  exceptiontext;
  				@Override
  				protected String doInBackground(String... params) {
  					// Stored in the outer class's static fields, so each run reassigns the same
  					// values.
  					SOAP_ACTION = "http://tempuri.org/GetNewsEvent_New";
  					NAMESPACE = "http://tempuri.org/";
  					METHOD_NAME = "GetNewsEvent_New";
  					URL = "http://soap.portal.example/webservice/webservice.asmx";
  					// The request carries the school id as "id" and the member code as "MemberId".
  					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
  					request.addProperty("id",SchId);
  					request.addProperty("MemberId",MemberId);
  					System.out.println("SchIddddddddddd="+SchId);
  					SoapSerializationEnvelope envolpe = new SoapSerializationEnvelope(
  							SoapSerializationEnvelope.VER11);
  					// ksoap2's dotNet flag adjusts how the envelope is encoded so that a
  					// .NET-style service can read the parameters.
  					envolpe.dotNet = true;
  					envolpe.setOutputSoapObject(request);
  					try {
  				      			// Create a new HttpTransportSE object             
  						HttpTransportSE ht = new HttpTransportSE(URL);
  				      				 // Try to call the webservice
  						ht.call(SOAP_ACTION, envolpe);
  							 	// Each child property of the response is one news item, read by
  							 	// index below.
  							 	SoapObject response = (SoapObject) envolpe.getResponse();
  							 	count=response.getPropertyCount();
  							 	System.out.println("count"+count);
  								    if (response instanceof SoapObject)
  								    {
  				    	        		System.out.println("xxxxxxxxxxxxSHOWSMS");
  								    	 } else{
  								    	System.out.println("sahkajshk");}
  								    // All the arrays are created again on each run with length
  								    // count, and data grows by add, so index i refers to the same
  								    // item in every one of them.
  								    data= new ArrayList<String>();
  								    readingStatus = new String[count];
  								    readingStatusWithImg = new String[count];
  								    newsID = new String[count];
  								    str = new String[count];
  								    AttachStatus= new String[count];
  								    
  					            for(int i=0;i<count;i++)
  								   {
  					            	soapObject = (SoapObject) response.getProperty(i);
  	                         		// A Subject "Sports Day" with date D gives the row text
  	                         		// "Sports Day\n(D)".
  	                         		String message = soapObject.getProperty("Subject").toString()+"\n("+soapObject.getProperty("date").toString()+")" ;
  									     	data.add(message);
  									     	str[i]=soapObject.getProperty("AndroidNewsUrl").toString();
  								     		newsID[i]=soapObject.getProperty("NewsId").toString();
  									     	readingStatus[i]=soapObject.getProperty("ReadStatus").toString();
  									     	AttachStatus[i]=soapObject.getProperty("AttachStatus").toString();
  	                         	
  								   }
  					            // ReadStatus "1" maps to "#b4dff5" and every other value to
  					            // "#ECF4F8"; the colour goes to the adapter and is cached with
  					            // each row.
  					            for (int j=0; j<readingStatus.length; j++) 
  					            {
  					                if (readingStatus[j].equals("1")) 
  					                {
  					                	readingStatusWithImg[j]="#b4dff5";
  									} 
  					                else 
  					                {

  									   readingStatusWithImg[j]="#ECF4F8";
  									}
  					               System.out.println("@@@@@@@@@-------@@@@@@readingStatusWithImg"+readingStatusWithImg[j]);
  					               }
  							    } catch (Exception e) {
  							    	 authenticated="exception";
  								exceptiontext="Exeption in bus alert"+e.toString();
  						}	

  					return authenticated;
  				}
  				@Override
  				protected void onPostExecute(String result) {
  					// progressBar is looked up and made visible before every execute, so it can be
  					// hidden here on every path.
  					progressBar.setVisibility(View.GONE);
					
  					 // The comparison works by identity: the only value ever assigned is this same
  					 // literal, and Java interns string literals, so both are the same object.
  					 if(authenticated=="exception")
  					    {
  					    	System.out.println(exceptiontext);
  					    	AlertDialog.Builder builder = new AlertDialog.Builder(ShowNews.this);
 	  						builder.setIcon(R.drawable.errorred);
 	               			builder.setTitle("Server Error");
 	               			builder.setMessage("Unable to connect to server, please contact the school.");
 	               			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
 	               			public void onClick(DialogInterface dialog, int id) {
 	               					} });
 	               			builder.show();
  					    }
  					 else if(newsID[0].equalsIgnoreCase("Blank"))
  				  	    	{
  				  	    		list.setAdapter(null);
  		  					    	AlertDialog.Builder builder = new AlertDialog.Builder(ShowNews.this);
  	  		            			builder.setMessage("News not found.");
  	  		            			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
  	  		            		    public void onClick(DialogInterface dialog, int id) {
  	  		            		    	finish();
  	  		            			} });
  	  		            			builder.show();
  				  	    		
  				  	    	}
  					  else
  					  {
  				    // The freshly built adapter is attached first, then the cache is replaced.
  				    DisplayNews();
  					list.setAdapter(adapter);
  		  			// The cache is replaced as a whole: every old row is deleted, then each item
  		  			// is inserted with its index, row text, URL, roll number, today's date and
  		  			// colour. The date uses the same day/month/year form as the header.
  		  			dataBaseNew.deleteNEWS();
  		 			for(int i=0;i<count;i++)
  		           	{
  				            System.out.println("**********");
  			        		System.out.println("id="+i);
  		        			String name=data.get(i);
  		        	       	String SubjectColor = readingStatusWithImg[i];
  		        			System.out.println("SMS="+name);
  		        			System.out.println("...........");
  				            String url=str[i];
  				            System.out.println("url="+url);
  		        			String code=StudentRollno;
  		        			System.out.println("code="+code);
  		        			 Calendar c = Calendar.getInstance();
  		        		     int _date = c.get(Calendar.DATE);
  		        		     int _month = c.get(Calendar.MONTH);
  		        		     System.out.println("month = "+_month);
  		        		     int _year=c.get(Calendar.YEAR);
  		        		     String _time = String.valueOf(_date)+"/"+String.valueOf(_month+1)+"/"+String.valueOf(_year);
  		        		     System.out.println("time="+_time);
  		        			dataBaseNew.insertNEWS(i,name,url,code,_time,SubjectColor);
  		        			System.out.println("data stored");
  		        	   	          }
  			        // This handler reads the arrays of this fetch by the row's item id; a later
  			        // WorkerTask run replaces both the arrays and this handler.
  			        list.setOnItemClickListener(new OnItemClickListener() {
  	        		@Override
  	        		public void onItemClick(AdapterView<?> parent, View view,
  	        				int position, long id) {
	        				long i = parent.getItemIdAtPosition(position);
	        				getNewsID=newsID[(int) i];
	        				getReagingStatusValue=readingStatus[(int) i];
	        				aattachStatus=AttachStatus[(int) i];
	        				// Spaces are escaped before the value is used, so both the download
	        				// and DpsBrowser receive the same encoded URL.
	        				filepath_ID=str[(int) i].replaceAll(" ", "%20");
							// The file name is the text after the last "/" and the extension the
							// text after the last ".". For example "docs/Report 1.pdf" becomes
							// "docs/Report%201.pdf", with file "Report%201.pdf" and ext "pdf"; a
							// URL without any dot yields the whole string as ext.
							String[] getExtension = filepath_ID.split("/");
							String[] getExtension1 = filepath_ID.split("\\.");

							String file = getExtension[getExtension.length - 1];
							String ext = getExtension1[getExtension1.length - 1];
							
							System.out.println("---------------------getExtension"+ext+" : "+aattachStatus);
							// keep at most the last 25 characters of the file name
							int filenamesize = file.length();
							// A 30-character name gives gettingchar 5, and substring(5) keeps the
							// last 25 characters, so the extension stays at the end.
							if (filenamesize > 25) {
								int gettingchar = filenamesize - 25;
								System.out.println("-----------------------extra length"
										+ gettingchar);
								fileshow = file.substring(gettingchar);
							} 
							else {
								fileshow = file;
							}
	           				// Only when ReadStatus is "1" is the server told that this NewsId was
	           				// read; the request runs alongside the download or browser launch
	           				// below.
	           				if(getReagingStatusValue.equals("1"))
		    	    		{
		    	    			workUpdate = new WorkerUpdate(); 
		    	    		 System.out.println("***********************************************WorkerUpdate");

		    	    		 	workUpdate.execute();
		    	    		}

	        				// An attachment that is not htm or html is downloaded, while "No" or
	        				// an htm/html link opens in DpsBrowser. With any other AttachStatus
	        				// and any other extension neither branch runs and nothing opens.
	        				if(aattachStatus.equals("Yes")&&!ext.equals("htm")&&!ext.equals("html"))
		    				{	
	        				new DownloadFileFromURL().execute(filepath_ID);
		    				}
	        				else if((aattachStatus.equals("No"))||(ext.equals("htm"))||(ext.equals("html")))
	        				{
	        					System.out.println("------------------jihihin------URLLLLL");
	        	                	Intent intent = new Intent(ShowNews.this,DpsBrowser.class);
                                    System.out.println("------------------------URLLLLL"+filepath_ID);

	        	                	intent.putExtra("url",filepath_ID);
	        	                	startActivity(intent);
	        	            }
  	        		}
  	        	});
  					  }
  				}

  		  }
	//#####################################################  		  
  		 class DownloadFileFromURL extends AsyncTask<String, String, String> {
  		         /**
  		          * Before starting background thread
  		          * Show Progress Bar Dialog
  		          * */
  		    

  		        @Override
  		        protected void onPreExecute() {
  		            super.onPreExecute();
  						// The progress dialog is only shown while the activity is not finishing.
  						if (!isFinishing()) {
  		            showDialog(progress_bar_type);
  							}	
  		        }

  		        /**
  		         * Downloading file in background thread
  		         * */
  		        @Override
  		        protected String doInBackground(String... f_url) 
  		        {
  		            int count;
  		            try {
  		            	
  		                // The URL comes from the filepath_ID field that the click handler just
  		                // set, not from the f_url argument, which holds the same value.
  		                URL url = new URL(filepath_ID);
  		                System.out.println("filepath_ID&&&&&&&="+filepath_ID);
  		                URLConnection conection = url.openConnection();
  		                conection.connect();
  		                // this will be useful so that you can show a tipical 0-100% progress bar
  		                int lenghtOfFile = conection.getContentLength();
  		                System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
  		              // download the file
  		                try{
  		                InputStream input = new BufferedInputStream(url.openStream(),
  		                                8192);
  		                // getExternalFilesDir(null) is the app's own external folder, and mkdirs
  		                // creates the nested folders when they are missing.
  		                File dir1 = new File(getExternalFilesDir(null) + "/School Portal/News/");
  		                dir1.mkdirs();
  		                

  		              // FileOutputStream replaces any file already at this path, so items whose
  		              // names share the same last 25 characters write to the same file.
  		              File a = new File(dir1,fileshow);
  		                // Output stream
  		                OutputStream output = new FileOutputStream(a);
  		                System.out.println("fileshow&&&&&&&="+fileshow);


  		                byte data[] = new byte[1024];

  		                long total = 0;

		                // Each chunk publishes the whole-number percentage so far: with a length
		                // of 4096, after 2048 bytes it publishes "50".
		                while ((count = input.read(data)) != -1) {
  		                    total += count;
  		                    // publishing the progress....
  		                    // After this onProgressUpdate will be called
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
  		                catch(Exception e){
  		                System.out.println("Exception first="+e);
  		                return e.toString();
  		                }
  		            } catch (Exception e) {
  		                Log.e("Error: ", e.getMessage());
  		                return e.toString();
  		            }

  		            // A null return tells onPostExecute that the download succeeded.
  		            return null;
  		        }

  		        /**
  		         * Updating progress bar
  		         * */
  		        @Override
  		        protected void onProgressUpdate(String... progress) {
  		            // setting progress percentage
						if (!isFinishing()) {
  		            // pDialog is the dialog that onCreateDialog built when
  		            // showDialog(progress_bar_type) ran in onPreExecute.
  		            pDialog.setProgress(Integer.parseInt(progress[0]));
  		            }
  		        }

  		        /**
  		         * After completing background task
  		         * Dismiss the progress dialog
  		         * **/
  		        @Override
  		        protected void onPostExecute(String file_url) 
  		        {
  		            // dismiss the dialog after the file was downloaded
  		        	if (!isFinishing()) {
  		            // The list is fetched again whether or not the download worked, so a changed
  		            // read status shows up.
  		            dismissDialog(progress_bar_type);}
  		         System.out.println("download");
  		         worker = new WorkerTask();
   		 		worker.execute();
  		         // A non-null result is the error text, so the user only gets a toast and no open
  		         // dialog.
  		         if (file_url != null) {
  		             Toast.makeText(ShowNews.this, "Unable to download file.", Toast.LENGTH_LONG).show();
  		             return;
  		         }
  		         AlertDialog.Builder builder = new AlertDialog.Builder(ShowNews.this);
				builder.setMessage("File downloaded.");
				
				builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog_word, int id) {
					// The path is rebuilt from the fileshow field when Open is pressed, so it
					// names the file of the most recent tap.
					String path = getExternalFilesDir(null) + "/School Portal/News/"+fileshow;
					File dbfile = new File(path);
					dbfile.exists();
					
										System.out.println("---------fileshow--"+fileshow);
										System.out.println("---------dbfile.exists()--"+ dbfile.exists());

										// The downloaded file is passed together with this
										// activity; the object itself is not kept.
										OpenDownloadFile  openfiles=new OpenDownloadFile(ShowNews.this,dbfile);
										

				} });
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog_word, int id) {
											} });
				if (!isFinishing()) {
  		         builder.show();
  					}	

  		        }

  		    }
  		 
  		

  		 	   /**
  		 	    * A child result code of 200 closes this screen as well.
  		 	    */
  		 	   @Override
  		 	    protected void onActivityResult(int requestCode, int resultCode, Intent data)
  		 	    {
  		 	    	if(resultCode==200)
  		 			{
  		 			finish(); 	
  		 			}
  		 	    }
  		 	   
  		 	  /**
  		 	   * showDialog creates the dialog here the first time for this id and reuses it
  		 	   * afterwards; a max of 100 matches the percentages sent by the download task.
  		 	   */
  		 	  @Override
  		 	    protected Dialog onCreateDialog(int id) {
  		 	        switch (id) {
  		 	        case progress_bar_type: 
  		 	            pDialog = new ProgressDialog(this);
  		 	            pDialog.setMessage("Downloading file. Please wait...");
  		 	            pDialog.setIndeterminate(false);
  		 	            pDialog.setMax(100);
  		 	            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
  		 	            pDialog.setCancelable(true);
  		 							if (!isFinishing()) {
  		 	            pDialog.show();
  		 								}	
  		 	            return pDialog;
  		 	        default:
  		 	            return null;
  		 	        }
  		 	    }
 //############-------------------------------WorkerUpdate------------------------------############
  		 	   
  		 	    private class WorkerUpdate extends AsyncTask<String, Void, String> {
  				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
  				HashMap<String, String> map = new HashMap<String, String>();
  				String mobileNum;
       			String exceptiontext;
  				/**
  				 * Starting at "true" keeps authenticated non-null, so the equals calls in
  				 * onPostExecute always have a value.
  				 */
  				String authenticated="true";
  				private String SOAP_ACTION;
  				private String NAMESPACE;
  				private String METHOD_NAME;
  				private String URL; 
  				SoapObject soapObject;
  				int count = 0;
  				@Override
  				protected void onPreExecute() {
  				}
  				@Override
  				protected String doInBackground(String... params) {
					// These fields shadow the outer static SOAP fields, so this call leaves the
					// settings of the list fetch unchanged.
					SOAP_ACTION = "http://tempuri.org/InsertReadStatusNews";
					NAMESPACE = "http://tempuri.org/";
					METHOD_NAME = "InsertReadStatusNews";
					URL = "http://soap.portal.example/webservice/webservice.asmx";
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					// Sends the school id, the tapped news id and the member code; getNewsID is
					// the outer field set by the most recent tap.
					request.addProperty("id", SchId);
					request.addProperty("NewsId", getNewsID);
					request.addProperty("Memberid", MemberId);
					SoapSerializationEnvelope envolpe = new SoapSerializationEnvelope(
							SoapSerializationEnvelope.VER11);
					envolpe.dotNet = true; // you used .net server
					envolpe.setOutputSoapObject(request);
		  				System.out.println("Before try");		    
		  				try {
				
						// Create a new HttpTransportSE object  
						HttpTransportSE ht = new HttpTransportSE(URL);
						System.out.println("After HttpTransportSE");

						ht.call(SOAP_ACTION, envolpe);
						// Retrieve the result from the response
						System.out.println("After HttpTransportSE");

						// bodyIn is the decoded response body, stored in the outer result field.
						result = (SoapObject) envolpe.bodyIn;
						System.out.println("After HttpTransportSE");

						// Get the first property
				
						authenticated = result.getProperty(0).toString();
						System.out.println("authenticated="+authenticated);
		  				} catch (Exception e) {
		  					authenticated="exception";
		  					exceptiontext="Exeption in ProgressMessage"+e.toString();

		  				}
				return authenticated;
				
  				}
  				@Override
  				protected void onPostExecute(String result) {
  					// A failure shows the same server-error dialog as the list fetch; "True" is
  					// only logged, and any other value is ignored.
  					if(authenticated.equals("exception"))
			    	{
		    		System.out.println(exceptiontext);
  						AlertDialog.Builder builder = new AlertDialog.Builder(ShowNews.this);
				        builder.setIcon(R.drawable.errorred);
				        builder.setTitle("Server Error");
				        builder.setMessage("Unable to connect to server, please contact the school.");
				        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	    } });
				        builder.show();
			    	}
			    	else if(authenticated.equals("True"))
			    	{
			    		System.out.println("inside Record Inserted Successfully");
 		 			
			    		}
				}
  		 	    }
  		 	    
}
