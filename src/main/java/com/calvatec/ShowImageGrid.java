/*
 * Shows the pictures of one gallery subcategory as a grid, under a header with the user's name,
 * the school and a "category >> subcategory" path. onCreate checks connectivity, wires exit and
 * logout, and loads login data from Home.sp1 and the kId, catNAME and catSUBNAME extras. It then
 * builds a GridImageAdapter on a background thread and attaches it on the UI thread. Tapping a
 * cell opens pagermainactivity with the tapped position and the image data held in GridConfig.
 * Result codes 100 and 200 from that screen are passed upward and close this one.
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
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowImageGrid extends Activity{

	Boolean loginStatus;
	AlertDialogManager alert=new AlertDialogManager();
	String fName,lName,mobileNum,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,progalertcap,
	TotalChild,StudentRollno,feebillstatus,alertstatus,MsgToSchstatus,StudentCode,FlagBtn;
	public  static String name, email,mobilenum ;

	int totalNews=0, firstIndex=1, lastIndex=15, assignStatus=1,gallerystatus=1;
	int SMSStatus=0, TTstatus=1,NewsStatus=1,msgtoSch=1,progressalert=1;
	private static final String tag = "Main";
	public static SharedPreferences.Editor Ed;
	Boolean GCMPageStatus;
	String memberType,membertype;
	ConnectionDetector cd;
	static String regId;
	static boolean active;
	String firstName,lastName,schoolname;
	/**
	 * These fields are static, so they outlive the activity; when no extras arrive, the values
	 * from the previous launch are kept.
	 */
	static String SchId,KeyID,CsNmae,cName;
	AsyncTask<Void, Void, Void> mRegisterTask;
	TextView tv1,tv2,heading1;
	ProgressDialog pd;
	private Gallery _gallery;
	ImageView exitBtn;
	ImageView Lout;
	
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.imagegridlayout);
	        cd = new ConnectionDetector(getApplicationContext());
			 // With no connection, onCreate returns after showing the dialog, so no buttons,
			 // header or grid are set up, and Ok only finishes the screen.
			 if (!cd.isConnectingToInternet()) 
			  {
				 AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShowImageGrid.this);
					// Setting Dialog Message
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
			 
	       
				System.out.println("before imgbtn");
				exitBtn= (ImageView) findViewById(R.id.imageView1);
				exitBtn.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    	System.out.println("inside imgbtn");
				        // Result 100 asks the caller to close as well; the caller's
				        // onActivityResult passes it on.
				        setResult(100);
				        finish();	
				     }
				    });
				
				Lout= (ImageView) findViewById(R.id.imageView2);
				// Logout here has no confirmation. It writes logout_status and sets result 200
				// first, then wipes the "Login" preferences only if the stored login flag was
				// true.
				Lout.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {	
				    	Ed=Home.splogin.edit();
				    	Ed.putString("logout_status","false"); // login status updated to false
				       	Ed.commit();
				        setResult(200);
				        System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
	                    // loginStatus is assigned further down in onCreate, but clicks can only
	                    // arrive after onCreate returns, so it is set by then.
	                    if (loginStatus == true) {	  
	                   	  System.out.println("loginStatus LOGOUT if" + loginStatus);
	                   	  System.out.println("Inside login loginStatus" + loginStatus);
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
	                   	// On commit, clear runs before the puts, so only login=false remains in
	                   	// this file.
	                   	edt.clear();
	                   	edt.commit();
	                   	Home.usr1 =null;
						Home.pass1 =null;
	                   	System.out.println("before finish"+Home.usr1);
	                   	 finish();
	                      
	                   	  }
	                     else{
	                   	   System.out.println("Inside else loginStatus" + loginStatus);
	                   	   // Without a stored login there is nothing to wipe; result 200 was still
	                   	   // set, so the callers close too.
	                   	   finish();
	                      }
				     }
				    });
				
		//navigation bar 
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
		     
			// kId is forwarded to the pager, and the two names build the heading below.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				KeyID= extras.getString("kId");
				cName= extras.getString("catNAME");
				CsNmae= extras.getString("catSUBNAME");
				 
			}
			 System.out.println("KeyID="+KeyID);
			    
			System.out.println("schoolname="+schoolname);
			
			System.out.println("loginStatus SHOW" + loginStatus);
			 tv1 = (TextView) findViewById(R.id.textView1);
			 tv2 = (TextView) findViewById(R.id.textView2);
			 heading1= (TextView) findViewById(R.id.texthead1);
				
			System.out.println("schoolname="+schoolname);

			System.out.println("loginStatus SHOW" + loginStatus);
			String head = "Welcome "+firstName+" "+lastName;
			System.out.println("firstName"+firstName+"lastName"+lastName);
			tv1.setText(head);
			tv2.setText(schoolname);
			System.out.println("schoolname="+schoolname);
			// Example: catNAME "Events" and catSUBNAME "Sports" give the heading "  Events >>
			// Sports"; a missing extra shows as "null".
			String Major = "  "+cName+" >> "+CsNmae;
			heading1.setText(Major);
				

			// grid of images
		
			final GridView gridView=(GridView) findViewById(R.id.gridview);
			// The adapter and the click handler both read GridConfig, so a grid position is taken
			// to be a valid index into GridConfig.imageId. Building it calls the web service, so
			// that runs off the UI thread.
			AsyncTask.execute(new Runnable() { public void run() {
				final GridImageAdapter adapter = new GridImageAdapter(ShowImageGrid.this);
				runOnUiThread(new Runnable() { public void run() { gridView.setAdapter(adapter); } });
			} });
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{ 
				public void onItemClick(AdapterView<?> parent,View v,int position,long id)
				{
					 // The pager gets the tapped position as ImNUM, plus that cell's id from
					 // GridConfig.imageId and the shared GridConfig.imageFullpath.
					 Intent pgrintent= new Intent(ShowImageGrid.this,pagermainactivity.class);
					 pgrintent.putExtra("kId",KeyID);
					 pgrintent.putExtra("ImNUM",position);
					 System.out.println("position="+position);
					 pgrintent.putExtra("iID",GridConfig.imageId[position]);
					 pgrintent.putExtra("iPath",GridConfig.imageFullpath);
					 System.out.println("GridConfig.imageFullpath ="+GridConfig.imageFullpath );
		             // Request code 100 is not checked on return; only the result code matters in
		             // onActivityResult.
		             startActivityForResult(pgrintent,100 );
				}

			   });
		 
		 
		
		
		
	 }
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			// Both codes are forwarded before finishing, so an exit or logout in the pager also
			// closes this grid. Other result codes leave the grid open.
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
