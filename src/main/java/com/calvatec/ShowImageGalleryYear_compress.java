/*
 * Lists the photo gallery session years for the logged-in user's school and lets the user pick
 * one. onCreate checks connectivity, reads login data from Home.sp1 and the wing extras, and wires
 * the exit and logout buttons. It then starts WorkerTaskYear, which calls the
 * PhotoGallerySessionYear SOAP method off the UI thread and fills the shared fields SessionName
 * and count. onPostExecute passes count to addRadioButtons, which adds one radio button per year;
 * a tap opens the next gallery screen, chosen by SchId. Result codes 100 and 200 from child
 * screens are passed back up and close this one.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImageGalleryYear_compress extends Activity{
	/**
	 * Sent to the service as WingId and forwarded as CATid. It is only read from the CATid extra
	 * when SchId is 48 or 49; otherwise it keeps its default of 0.
	 */
	int CategortID;
	AlertDialogManager alert=new AlertDialogManager();
	Boolean loginStatus;
	ImageView exitBtn;
	ImageView Lout;	
	TextView tv1,tv2;
	WorkerTaskYear workertask;
	ProgressDialog pd;
	String SchId,schoolname,firstName,lastName;
	/**
	 * Endpoint settings for the SOAP call. They are static and only assigned inside
	 * doInBackground, so they are set just before each request is built.
	 */
	private static String url; 
	private static String SOAP_ACTION; 
	private static String NAMESPACE ; 
	private static String METHOD_NAME; 
	AsyncTask<Void, Void, Void> mRegisterTask;
	String fName,lName,mobileNum,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,
	TotalChild,StudentRollno,feebillstatus,alertstatus,MsgToSchstatus,WING,StudentCode,FlagBtn;
	public  static String name, email,mobilenum ;
	int totalNews=0, firstIndex=1, lastIndex=15,assignStatus=1,gallerystatus=1;
	int SMSStatus=0, TTstatus=1,NewsStatus=1,msgtoSch=1,progressalert=1;
	SoapObject soapObject;
	/**
	 * Filled by WorkerTaskYear with the non-empty years packed from index 0; addRadioButtons reads
	 * only the first count entries.
	 */
	String[] SessionName ;
	RadioGroup rgroup;
	public static SharedPreferences.Editor Ed;
	Boolean GCMPageStatus;
	String memberType,membertype;
	ConnectionDetector cd;
	static String regId;
	static boolean active;
	String progalertcap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws, so both window
		// calls come before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
	    exitBtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Result code 100 tells the calling screen to close as well; onActivityResult in each
			// screen passes the same code further up.
			setResult(100);
			finish();	
		 }
		});
	    
		 // With no connection a dialog is shown and onCreate returns before the views are bound or
		 // the worker starts, so the Ok button only finishes the screen.
		 cd = new ConnectionDetector(getApplicationContext());
		 // Check for internet connection
		 if (!cd.isConnectingToInternet()) 
		  {
			  // Internet Connection is not present
			  AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShowImageGalleryYear_compress.this);	
				alertDialog.setMessage("Please check your internet connection or try again later");
			   
	            // Setting Positive "Ok" Button
	            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                   finish();
	                }
	            });
	             
	          
	            // Showing Alert Message
	            alertDialog.show();
	            
			  return;
		  }
		 
		    
		 System.out.println("Internet Connected");
			
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// Login details are only loaded when the stored login flag is true; otherwise these fields
		// stay null.
		loginStatus=Home.sp1.getBoolean("login", false);
		if(loginStatus){
		   firstName = Home.sp1.getString("fName", null);
		   lastName = Home.sp1.getString("lName", null);
		   mobileNum=  Home.sp1.getString("mobilenum", null);
		   SchId =Home.sp1.getString("SchId", null);
		   schoolname=Home.sp1.getString("sch", null);
	       name = Home.sp1.getString("usrname", null);
	       email =Home.sp1.getString("mobilenum", null);
	       
	        category= Home.sp1.getString("category",null);
	        System.out.println("category="+category);
		   ClassName= Home.sp1.getString("ClassName",null);
		    WeekStartDay= Home.sp1.getString("WeekStartDay",null);
		    WeekEnd1= Home.sp1.getString("WeekEnd1",null);
		    WeekEnd2= Home.sp1.getString("WeekEnd2",null);
		    WeekEnd3= Home.sp1.getString("WeekEnd3",null);
		    TotalChild= Home.sp1.getString("TotalChild",null);
		    StudentRollno= Home.sp1.getString("StudentRollno",null);
		    System.out.println("RollNo="+StudentRollno);
		    feebillstatus= Home.sp1.getString("feebillstatus",null);
		    System.out.println("Status="+feebillstatus);
		    alertstatus= Home.sp1.getString("alertstatus",null);
		    MsgToSchstatus= Home.sp1.getString("MsgToSchstatus",null);
		    System.out.println("alertStatus="+alertstatus);
			StudentCode= Home.sp1.getString("StudentCode",null);	 
		}
		Intent intent = getIntent();
		Bundle extras = getIntent().getExtras();
		// Wing comes from the launching intent and is sent both to the service and to the next
		// screen. It stays null when no extras are passed.
		if (extras != null) {
			WING= extras.getString("Wing");
		}
		// The category id is read only for SchId 48 or 49; the same two ids later decide that
		// CATid is forwarded in addRadioButtons.
		if(SchId.equals("48")|| SchId.equals("49"))
		{
			intent = getIntent();
			extras= getIntent().getExtras();
			if (extras != null) {
				CategortID= extras.getInt("CATid");
			}
		}
		
		System.out.println("schoolname="+schoolname);

		System.out.println("loginStatus SHOW" + loginStatus);
		String head = "Welcome "+firstName+" "+lastName;
		System.out.println("firstName"+firstName+"lastName"+lastName);
		tv1.setText(head);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		// logout button
		
		Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation first; Cancel just dismisses the dialog and leaves the
		// stored login untouched.
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				 AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageGalleryYear_compress.this);
				 builder.setMessage(R.string.logouttext);
				 builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                      public void onClick(DialogInterface dialog, int id) {
		                    	  // logout_status is written to Home.splogin before the "Login"
		                    	  // preferences are wiped.
		                    	  Ed=Home.splogin.edit();
		                    	  Ed.putString("logout_status","false"); // login status updated to false
		  		   		       	  Ed.commit();
		                    	  
		                    	  System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
		                    		  // Result 200 makes the screens above in the chain finish as
		                    		  // well, through their onActivityResult.
		                    		  setResult(200);
		                    		  System.out.println("Inside login loginStatus"+ loginStatus);
		                    		  SharedPreferences sp = getSharedPreferences("Login", 0);
		                    		  SharedPreferences.Editor edt = sp.edit(); 
		                    		  edt.putString("pwd", null);
		                    		  edt.putString("usrname", null);   
		                    		  edt.putString("sch", null);
		                    		  edt.putString("SchId", null);
		                    		  edt.putBoolean("login", false);
		                    		  edt.putString("fName", null);
		                    		  edt.putString("lName", null);
		                    		  edt.putString("mobilenum", null);
		                    		  edt.putString("category", null);
		                    		  edt.putString("ClassName", null);
		                    		  edt.putString("WeekStartDay", null);
		                    		  edt.putString("WeekEnd1", null);
		                    		  edt.putString("WeekEnd2", null);
		                    		  edt.putString("WeekEnd3", null);
		                    		  edt.putString("TotalChild", null);
		                    		  edt.putString("StudentRollno", null);
		                    		  edt.putString("feebillstatus", null);
		                    		  edt.putString("alertstatus", null);
		                    		  edt.putString("MsgToSchstatus", null);
		                    		  // On commit, Editor.clear() is applied before the put calls
		                    		  // whatever the call order. A null put acts as a removal, so
		                    		  // afterwards this file holds only login=false.
		                    		  edt.clear();
		                    		  edt.commit();
		                    		  // Home's static user and password fields are cleared as
		                    		  // well.
		                    		  Home.usr1 =null;
										Home.pass1 =null;
		                    		  System.out.println("before finish"+Home.usr1);
		                    	  finish();
		                          } 
		                      }) .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                      public void onClick(DialogInterface dialog, int id) {
		                           dialog.cancel();
		                      }
		                  });
		                  AlertDialog alert = builder.create();
		                  alert.show();
			}
		});
		
		// The worker starts last, after the header and buttons are set up; rgroup is only looked
		// up once it finishes.
		workertask = new WorkerTaskYear();
	 	workertask.execute();
	}
	/**
	 * Fetches the session years on a background thread. Results travel through the shared fields
	 * count, SessionName and authenticated, and onPostExecute reads authenticated to choose
	 * between the error dialog and building the buttons.
	 */
	private class WorkerTaskYear extends AsyncTask<String, Void, String> {
		String  exceptiontext,authenticated,name;
		/**
		 * Number of usable years. It starts as the response's property count and drops by one for
		 * each empty entry.
		 */
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
	

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable, so the user waits until
			// onPostExecute dismisses it.
			pd=ProgressDialog.show(ShowImageGalleryYear_compress.this,"","Loading...",true,false);
			
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Create request
			SOAP_ACTION ="http://tempuri.org/PhotoGallerySessionYear";
			NAMESPACE ="http://tempuri.org/";
			METHOD_NAME ="PhotoGallerySessionYear";
		    url="http://gallery-service.example/webservice/webservice_PhotoGallery.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			
			// input parameters
			request.addProperty("ClientId", SchId);
			// WingId is sent as an Integer; it is 0 unless it was set from the CATid extra.
			request.addProperty("WingId", Integer.valueOf(CategortID));
			request.addProperty("Wing", WING);
		
			System.out.println( "\n"+" UserId="+SchId+"\n"+" WING="+WING+"\n"+" WingId="+CategortID );
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 serialize the request in the form ASP.NET web services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println( "Before try" );
			try{
				HttpTransportSE transport = new HttpTransportSE(url);  
				System.out.println( "After HttpTransportSE" );
				transport.call(SOAP_ACTION, envelope);
				System.out.println( "After HttpTransportSE" );
				// assign result to SoapObject resultString
				SoapObject resultString = (SoapObject)envelope.getResponse();
			
				count=resultString.getPropertyCount();
				// The array is sized to the raw count before filtering, so slots at the end stay
				// null once empty entries are skipped.
				SessionName= new String[count];
				System.out.println( "count"+count );
				if(!(resultString instanceof SoapObject))
				{
					System.out.println( "sahkajshk" );
					
				}
				else{
					System.out.println( "xxxxxxxxxxxxSHOWSMS" );
					}
				System.out.println( "Before HashMap" );
				// An empty SessionYear is serialized as "anyType{}". Lowering count skips that
				// entry, and the remaining years are packed at the front of SessionName.
				int n = 0;
				for (int i = 0; i < resultString.getPropertyCount();i++) 
				{
					soapObject = (SoapObject) resultString.getProperty(i);
					// Example: four items where the second is empty give count 3, with the first,
					// third and fourth years at indexes 0 to 2 and index 3 null.
					if(soapObject.getProperty("SessionYear").toString().equals("anyType{}"))
					{
						count--;
					}
					else
					{
						SessionName[n++] = soapObject.getProperty("SessionYear").toString();
					}	
				}
				// With zero items the array has length 0 and this read throws, so the catch branch
				// turns an empty reply into the server error dialog.
				System.out.println( "SessionName="+SessionName[0] );
				
			}
			catch(Exception e)
			{
				// authenticated is only set here; on success it stays null, and doInBackground
				// returns null.
				authenticated="exception";
				exceptiontext="Exeption in Show SESSION YEAR ="+e.toString();
				
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// The catch branch assigns this same literal, so the comparison matches only after an
			// exception.
			if(authenticated=="exception"){
				System.out.println(exceptiontext);
				AlertDialog.Builder b= new AlertDialog.Builder(ShowImageGalleryYear_compress.this);
				b.setIcon(R.drawable.errorred);
				b.setTitle("Server Error"); 
				b.setMessage("Unable to connect to server, please contact the school.");
				b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Dismissing the error closes the screen, since there are no years to choose
					// from.
					finish();
				}
				});
				b.show();
			}
			else
			{
				// rgroup must be bound before addRadioButtons runs, because that method adds each
				// button to it.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup); 
				rgroup.setOrientation(LinearLayout.VERTICAL);
				System.out.println("inside else of worker");
				addRadioButtons(count);
				
			}
		}
	}
	/**
	 * Adds number buttons, one per entry of SessionName from index 0. The caller passes count,
	 * which matches the packed entries, and each listener uses its own final rb to read the tapped
	 * year.
	 */
	private void addRadioButtons(int number) {
		for (int row = 0; row < number; row++) {
			System.out.println("for="+row);
			final RadioButton rb = new RadioButton(this);
			rb.setChecked(false);
			rb.setText(SessionName[row]);
			rgroup.addView(rb);
			rb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// There are three destinations. These SchId values open
				// ShowImagesubCategory_compress with Session and Wing, 48 and 49 open it with
				// CATid added, and any other school opens ShowImagecategory_compress.
				if (SchId.equals("64")||SchId.equals("12")
						||SchId.equals("14")||SchId.equals("16")
						||SchId.equals("47")||SchId.equals("46")
						||SchId.equals("61")||SchId.equals("38")) {
					
	           		 int SelectedBtnID = rb.getId();
					System.out.println("RadioButton clicked" +SelectedBtnID);
					String SelectedSession=rb.getText().toString();
					System.out.println("RadioButton clicked" +SelectedSession);
	           		 Intent intGall = new Intent(ShowImageGalleryYear_compress.this,ShowImagesubCategory_compress.class);
	           		 intGall.putExtra("Session", SelectedSession);
	           		 intGall.putExtra("Wing", WING);
	           		 
	           		 // Unchecking the button before launching means no year is shown as selected
	           		 // when the user returns here.
	           		 rb.setChecked(false);
	                   // Request code 100 is not checked on return; onActivityResult reacts only
	                   // to the result code.
	                   startActivityForResult(intGall,100);
					
				} 
				else if (SchId.equals("48")||SchId.equals("49")) {
					
					int SelectedBtnID = rb.getId();
					System.out.println("RadioButton clicked" +SelectedBtnID);
					String SelectedSession=rb.getText().toString();
					System.out.println("RadioButton clicked" +SelectedSession);
	           		 Intent intGall = new Intent(ShowImageGalleryYear_compress.this,ShowImagesubCategory_compress.class);
	           		 intGall.putExtra("Session", SelectedSession);
	           		 intGall.putExtra("Wing", WING);
	           		 intGall.putExtra("CATid", CategortID);
	           		 rb.setChecked(false);
	                   startActivityForResult(intGall,100);
					
				}
				else{
				int SelectedBtnID = rb.getId();
				System.out.println("RadioButton clicked" +SelectedBtnID);
				
				String SelectedSession=rb.getText().toString();
				System.out.println("RadioButton clicked" +SelectedSession);
           		 Intent intGall = new Intent(ShowImageGalleryYear_compress.this,ShowImagecategory_compress.class);
           		 intGall.putExtra("Session", SelectedSession);
           		 intGall.putExtra("Wing", WING);
           		 
           		 rb.setChecked(false);
                     startActivityForResult(intGall,100);
				}
			}
		});
			

       }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Both codes are forwarded with setResult before finishing, so an exit (100) or a logout
		// (200) in a child closes this screen too. Any other result code leaves it open so another
		// year can be picked.
		if (resultCode ==200){
			setResult(200);
			finish();
		}
		if (resultCode ==100){
			setResult(100);
			finish();

		}
	}

	}
