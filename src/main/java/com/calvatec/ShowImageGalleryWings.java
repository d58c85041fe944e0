/*
 * Shows the logged-in user's photo gallery wings as a vertical list of radio buttons and opens the
 * year screen for the wing picked. onCreate reads the saved login profile from Home.sp1 to fill
 * the welcome header and wires the exit and logout buttons. If a connection is available, it then
 * starts WorkerTaskWings. That task calls the PhotoGalleryWingNew SOAP service off the UI thread
 * and fills the shared arrays Wing, wing_name and readStatus, which must be set before
 * onPostExecute calls addRadioButtons. Result codes 100 and 200 from a screen started for result
 * are passed back to the caller and close this one.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImageGalleryWings extends Activity 
{
	/**
	 * Wing codes from the service, index-aligned with wing_name and readStatus; the code at a
	 * button's position is the value handed to the next screen.
	 */
	String []Wing;
	/**
	 * These four are assigned each time doInBackground runs, before the request is built.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	
	RadioGroup rgroup;
	/**
	 * Editor on Home.splogin, assigned only when the user confirms logout.
	 */
	public static android.content.SharedPreferences.Editor Ed;
	
	ProgressDialog pd;
	
	TextView tv1,tv2;
	ImageView Lout,exitBtn;
	
    Boolean loginStatus,GCMPageStatus;
	ConnectionDetector cd;
	SoapObject soapObject;
	AlertDialogManager alert = new AlertDialogManager();
	
	String firstName,lastName,SchId,schoolname,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentRollno,alertstatus,MsgToSchstatus,feebillstatus,progalertcap,StudentCode;
	String []readStatus,wing_name;
	String fName,lName,membertype,mobileNum,memberType;
	String FlagBtn;
	AsyncTask<Void, Void, Void> mRegisterTask;
	int totalNews=0,SMSStatus=0,firstIndex=1,lastIndex=15,TTstatus=1,NewsStatus=1,msgtoSch=1,progressalert=1,assignStatus=1,gallerystatus=1;
	static boolean active=false;
	public static String name;
	public static String email,mobilenum;
	static String regId;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		exitBtn=(ImageView)findViewById(R.id.imageView1);		
		exitBtn.setOnClickListener(
				new View.OnClickListener() 
				{        	
					public void onClick(View arg0) {
						finish();
					}
				});
		cd = new ConnectionDetector(getApplicationContext());
	    System.out.println("Internet Connected");
		
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);

		// The profile fields below are read only when the stored "login" flag is true; otherwise
		// they stay null.
		loginStatus=Home.sp1.getBoolean("login", false);
		if(loginStatus)
		{
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			 
			name=Home.sp1.getString("usrname", null);
			// email is read from the "mobilenum" key, so it holds the same value as mobileNum.
			email=Home.sp1.getString("mobilenum", null);
			
			category=Home.sp1.getString("category", null);
			System.out.println("category="+category);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			WeekEnd2=Home.sp1.getString("WeekEnd2", null);
			WeekEnd3=Home.sp1.getString("WeekEnd3", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			feebillstatus=Home.sp1.getString("feebillstatus", null);
			System.out.println("Status="+feebillstatus);
			alertstatus=Home.sp1.getString("alertstatus", null);
			MsgToSchstatus=Home.sp1.getString("MsgToSchstatus", null);
			System.out.println("alertStatus="+alertstatus);
			 StudentCode=Home.sp1.getString("StudentCode", null);
		}
		System.out.println("MemberIDDDd---------------------------="+StudentCode);
		System.out.println("schoolname="+schoolname);
		 System.out.println("loginStatus SHOW"+loginStatus);
		// TotalChild and category are read only when "login" is true, so if it is false they stay
		// null and this line throws. With fewer than two children and a Student or Parent
		// category, words 1 and 2 of ClassName are shown beside the roll number; missing words
		// are shown as empty.
		if(Integer.parseInt(TotalChild)<2 && (category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent")))
		  {
			   // For example, a ClassName of "Class V A" splits into three words, so the header
			   // reads "WELCOME first last (12 | V A)" for roll number 12.
			   String []splitchild=ClassName.split("\\s+");
			   
				String aa="WELCOME "+firstName+" "+lastName+" ("+StudentRollno+" | "+(splitchild.length > 1 ? splitchild[1] : "")+" "+(splitchild.length > 2 ? splitchild[2] : "")+")";
				tv1.setText(aa);
				
			}
			else
			{
				String aa="WELCOME "+firstName+" "+lastName;
				tv1.setText(aa);
			}
		tv2.setText(schoolname);
		
		System.out.println("schoolname="+schoolname);
		
		Lout=(ImageView)findViewById(R.id.imageView2);		
		Lout.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) { 
						// The confirmation is not cancelable, so only OK or Cancel closes it.
						AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageGalleryWings.this);
						
						builder.setMessage(R.string.logouttext)
						       .setCancelable(false)
						       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	    // Writes to Home.splogin, which is a separate store from
						        	    // the "Login" preferences that are cleared below.
						        	    Ed= Home.splogin.edit();
						        		Ed.putString("logout_status","false");
										Ed.commit();
										System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
										
										// Result 200 marks a logout; onActivityResult in this
										// class forwards the same code, so it can pass back
										// through screens started for result.
										setResult(200);
										System.out.println("Inside login loginStatus"+loginStatus);
										SharedPreferences lSh = getSharedPreferences("Login", MODE_PRIVATE);
										SharedPreferences.Editor lEditor=lSh.edit();
										lEditor.putString("pwd", null);
										lEditor.putString("usrname", null);
										lEditor.putString("sch", null);
										lEditor.putString("SchId", null);
										lEditor.putBoolean("login", false);
										lEditor.putString("fName", null);
										lEditor.putString("lName", null);
										lEditor.putString("mobilenum", null);
										lEditor.putString("category", null);
										lEditor.putString("ClassName", null);
										lEditor.putString("WeekStartDay", null);
										lEditor.putString("WeekEnd1", null);
										lEditor.putString("WeekEnd2", null);
										lEditor.putString("WeekEnd3", null);
										lEditor.putString("TotalChild", null);
										lEditor.putString("StudentRollno", null);
										lEditor.putString("feebillstatus", null);
										lEditor.putString("alertstatus", null);
										lEditor.putString("MsgToSchstatus", null);
										// When committed, clear() is applied before the puts,
										// whatever the call order. putString with null removes a
										// key, so the store is left holding only login=false.
										lEditor.clear();
										lEditor.commit();
										// Drops the credentials cached in Home so that they are
										// not reused after logout.
										Home.usr1=null;
										Home.pass1=null;
										System.out.println("before finish"+Home.usr1);
										finish();
										
						           }
						       })
						       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						                dialog.cancel();
						           }
						       });
						builder.create().show();
							
					}
				});
	   if (cd.isConnectingToInternet())
	   {
		   // The task reads StudentCode and SchId from the fields loaded above, so it must start
		   // after they are set.
		   workertask= new WorkerTaskWings();
		   workertask.execute();
	   }
	   else
	   {
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage("Please check your internet connection or try again later");
		   builder.setPositiveButton("Ok", new OnClickListener() 
		   {
					
					public void onClick(DialogInterface dialog, int which) 
					{
						finish();
					}
		   });
		   builder.show();
	   }

	}

	
	
//WorkerTask Start  
WorkerTaskWings workertask;  
/**
 * Runs the SOAP call in the background and reports through the authenticated field. That field
 * stays null on success and becomes "exception" on any failure; onPostExecute branches on it.
 */
private class WorkerTaskWings extends AsyncTask<String, Void, String>
{  
	
    String exceptiontext,authenticated,name;
    int count=0;
    ArrayList<HashMap<String, String> > mylist= new ArrayList<HashMap<String, String>>(); 
	HashMap<String, String> map= new HashMap<String, String>();
      
    @Override
    protected void onPreExecute() 
    { 
    	 // Indeterminate and not cancelable; onPostExecute dismisses it on every outcome.
    	 pd= ProgressDialog.show(ShowImageGalleryWings.this, "", "Loading...", true,false);
    }
    @Override
    protected String doInBackground(String... arg0) 
    { 
    	
	  	   SOAP_ACTION="http://tempuri.org/PhotoGalleryWingNew";
	     	NAMESPACE = "http://tempuri.org/";
   	     	METHOD_NAME="PhotoGalleryWingNew";
   	     	URL = "http://mwebservice.school.example/webservice/webservice_PhotoGallery.asmx";
   	     	SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);	
   	     	
   	     	// StudentCode and SchId come from the login profile; if "login" was false they are
   	     	// null here.
   	     	Request.addProperty("MemberId",StudentCode); 
   	    	Request.addProperty("ClientId",SchId); 
   	    	 Request.addProperty("Year",SchId); 
     	    System.out.println("\n UserId="+SchId+" "+StudentCode+" ");	        
   	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
   	        // Sets the envelope to the encoding that .NET ASMX services expect for request
   	        // parameters.
   	        envelope.dotNet = true;
   	        envelope.setOutputSoapObject(Request);
	        System.out.println("Before try");
        try 
        {
     			HttpTransportSE ht=new HttpTransportSE(URL);
     			System.out.println("After HttpTransportSE");
     			ht.call(SOAP_ACTION, envelope);
     			System.out.println("After HttpTransportSE");
     			// Each child property of the response is one wing record, and count sizes all
     			// three arrays, so index i refers to the same record in each.
     			SoapObject response = (SoapObject)envelope.getResponse();
     			count=response.getPropertyCount();
     		    readStatus=new String[count]; 
     		    Wing=new String[count];
     		    wing_name=new String[count]; 
     		    System.out.println("count"+count); 
     			if (response instanceof SoapObject)
     			{
     				System.out.println("xxxxxxxxxxxxSHOWSMS");
     			}
     			else
     			{
     				System.out.println("sahkajshk");
     			}
     			System.out.println("Before HashMap");
     			
     			for (int i = 0; i < count; i++)
     			{
     				
     			    // The soapObject field is overwritten on every pass and ends holding the last
     			    // record.
     			    soapObject = (SoapObject)response.getProperty(i);
     			    
     				Wing[i]=(soapObject.getProperty("Wing").toString());
     				wing_name[i]=(soapObject.getProperty("WingName").toString());
     				readStatus[i]=(soapObject.getProperty("WingReadStatus").toString());
     				
     				
     	    	}	

     			System.out.println("SessionName="+Wing[0]);
        }
        catch(Exception e)
        {
        authenticated="exception";
        exceptiontext="Exeption in Show SESSION YEAR ="+ e.toString();   
        
        } 
        return authenticated;
    } 
        

    
   @Override
   protected void onPostExecute(String result) 
   { 
		 // Dismissed first so that no branch below leaves the loading dialog on screen.
		 pd.dismiss();
   		// Both sides are the same "exception" literal, so this reference comparison matches after
   		// a failure, and a null on success falls through.
   		if(authenticated=="exception")
		{
	    	System.out.println(exceptiontext);				    	 		
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageGalleryWings.this);
		    builder.setIcon(R.drawable.errorred);
	        builder.setTitle("Server Error");
	        builder.setMessage("Unable to connect to server, please contact the school."); 
	        builder.setPositiveButton("Ok", new OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					finish();
	    				}
	     		});
	        builder.show();
	   }
		else if(wing_name[0].equalsIgnoreCase("Blank"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageGalleryWings.this);
		    builder.setIcon(R.drawable.errorred);
	       builder.setMessage("No Data found."); 
	       builder.setPositiveButton("Ok", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					finish();
				}
			});
	       builder.show();
		}
		
		else
		{	
			rgroup = (RadioGroup)findViewById(R.id.optionRadioGroup);
			   rgroup.setOrientation(RadioGroup.VERTICAL);
			   System.out.println("inside else of worker");
			   // Passes count, the number of records, so one button is built per entry in the
			   // arrays.
			   addRadioButtons(count);
		        
		}
	   }
    }
	//WorkerTask Stop 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Both known codes are passed to this screen's caller and this screen closes; any other
		// code is ignored.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}
	/**
	 * Adds the buttons in response order, so a button's child index in rgroup equals its index in
	 * Wing. A readStatus of "1" shows the wing in bold blue.
	 */
	private void addRadioButtons(int number) {
		   for (int row = 0; row < number; row++) {
			   System.out.println("for="+row);
			   RadioButton radioButton = new RadioButton(this);
			   radioButton.setChecked(false);
			   radioButton.setText(wing_name[row]);
			   if(readStatus[row].equals("1"))
			   {
				   radioButton.setTypeface(null, Typeface.BOLD);
				   radioButton.setTextColor(Color.parseColor("#0000FF"));
			   }
			  
			   rgroup.addView(radioButton);
			   radioButton.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                // The index is looked up by position in the group because the buttons are
		                // created without ids, so getId does not identify a wing.
		                int index = rgroup.indexOfChild(radioButton);
		                int id=(v.getId());
		                String fname=Wing[index];
		                System.out.println("RadioButton clicked"+id);
		            	String text=radioButton.getText().toString();
		            	System.out.println("RadioButton clicked"+text);
		                Intent categorypage = new Intent(ShowImageGalleryWings.this, ShowImageGalleryYear.class);
		                categorypage.putExtra("Wing", fname);
		                System.out.println("Wing="+fname);
		               
		                radioButton.setChecked(false);
		                // finish() runs before startActivityForResult, so this screen closes as
		                // the year screen opens.
		                finish();
		                startActivityForResult(categorypage, 100);
		                
		                 
		            }
		        });
		   }

		    }

}
