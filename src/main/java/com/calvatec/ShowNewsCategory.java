/*
 * Shows the news categories for the signed-in user's school as radio buttons and opens ShowNews
 * for the one picked. When online, WorkerTaskNewsCategory calls the NewsType_App SOAP method with
 * the school id and fills CategoryId from the NTypes value of each returned element. Its
 * onPostExecute then builds the buttons through addRadioButtons, which also saves each id and
 * label to the newscategory preferences. When offline, onCreate reads four saved entries back from
 * there instead, or shows an alert and closes if nothing is saved. Results 200 and 100 from
 * ShowNews are passed back up by finishing with the same code.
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
import android.view.View.OnClickListener;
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

@SuppressWarnings("deprecation")
public class ShowNewsCategory extends Activity
{	
	String SchId, schoolname, category, fName, lName, membertype, memberType, mobileNum, TotalChild, ClassName,
     StudentRollno, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, StudentCode, feebillstatus, 
     alertstatus,MsgToSchstatus,progalertcap,firstName,lastName; 
	
	TextView tv1, tv2;
	ImageView Lout,exitBtn;
    Boolean loginStatus,GCMPageStatus;
    public static String mobilenum;
	public static String email;
    public static String name;
    static String regId;
    public static SharedPreferences.Editor Ed;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Static endpoint settings, assigned again at the start of each background run.
	 */
	private static String URL,NAMESPACE,METHOD_NAME,SOAP_ACTION; 	
	int  totalNews = 0, firstIndex = 1, lastIndex = 15;
	/**
	 * Category ids in display order. The worker replaces the array with one sized to the reply, or
	 * the offline path replaces it with four saved ids; addRadioButtons reads indexes 0 up to its
	 * count.
	 */
	int CategoryId[],SMSStatus=0,TTstatus=1,NewsStatus=1,msgtoSch=1,progressalert=1,assignStatus=1,gallerystatus=1;
	RadioGroup rgroup;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Holds the newscategory preferences, which keep the entries SN0, SN1 and so on (labels) and
	 * Categid0, Categid1 and so on (ids) written by addRadioButtons.
	 */
	public static SharedPreferences sp2;	
	/**
	 * Filled only on the offline path; addRadioButtons builds its labels from CategoryId, not from
	 * this array.
	 */
	String CATEGORYNAME[];
	static boolean active;
	String FlagBtn;
	ProgressDialog pd;
	  SoapObject soapObject;
	WorkerTaskNewsCategory workertask;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
  	               	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.newscategory);
	       
		    System.out.println("inside image category");
    	   System.out.println("Internet Connected");
    	   
    	   tv1 = (TextView)findViewById(R.id.textView1);
    	   tv2 = (TextView)findViewById(R.id.textView2);
    	   Lout = (ImageView)findViewById(R.id.imageView2);
    	   exitBtn = (ImageView) findViewById(R.id.imageView1);   	   
        
		  // The user fields are read only when the login flag is true; otherwise they stay null.
		  loginStatus = Home.sp1.getBoolean("login", false);
	        if (loginStatus == true)
	        {
	        	firstName = Home.sp1.getString("fName", null);
      			lastName = Home.sp1.getString("lName", null);
      			mobileNum = Home.sp1.getString("mobilenum", null);
      			SchId = Home.sp1.getString("SchId", null);
        	    schoolname = Home.sp1.getString("sch", null); // to display school name
        	    name = Home.sp1.getString("usrname", null);
	            // Reads the mobilenum key, so email matches mobileNum.
	            email = Home.sp1.getString("mobilenum", null);
	            category = Home.sp1.getString("category", null);
	            System.out.println("category="+ category);
	            ClassName = Home.sp1.getString("ClassName", null);
	            WeekStartDay = Home.sp1.getString("WeekStartDay", null);
	            WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
	            WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
	            WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
	            TotalChild = Home.sp1.getString("TotalChild", null);
	            StudentRollno = Home.sp1.getString("StudentRollno", null);
			    System.out.println("RollNo="+ StudentRollno); 	       
			    feebillstatus=Home.sp1.getString("feebillstatus", null);
			    System.out.println("Status="+feebillstatus);
			    alertstatus=Home.sp1.getString("alertstatus",null);
			    MsgToSchstatus=Home.sp1.getString("MsgToSchstatus", null);
			    System.out.println("alertStatus="+alertstatus);
			    StudentCode = Home.sp1.getString("StudentCode", null);
	        }	           
	        System.out.println("schoolname="+ schoolname);
        	System.out.println("loginStatus SHOW"+loginStatus);
        	
        	String welcomename = "Welcome " + firstName + " " + lastName;
        	System.out.println("firstName"+firstName+"lastName"+lastName);
        	tv1.setText(welcomename);
        	tv2.setText(schoolname);
        	 
        	System.out.println("schoolname="+ schoolname);
        	
        	// Finishes without setResult, so the caller gets RESULT_CANCELED.
        	exitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowNewsCategory.this.finish();
			}
        });
          
        	cd = new ConnectionDetector(getApplicationContext());  
            if(cd.isConnectingToInternet() == false)
            {
            	 System.out.println("not connected to internet");
            	System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
            	sp2 = getSharedPreferences("newscategory", 0);
				
				// Only the second saved label is checked: if fewer than two categories were saved,
				// the alert is shown even when SN0 exists.
				String checkdat=sp2.getString("SN1", null);
				System.out.println("ShowNewsCategory.sp2="+checkdat);
            	if(checkdat==null)
            	{
            		System.out.println("inside DisplayNews");
            		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    					builder.setMessage("Unable to connect to internet.");
    					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int id) {
    							ShowNewsCategory.this.finish();
    								}
    								});
    					AlertDialog alert = builder.create();
    					alert.show();
            	}
            	else
            	{
            		System.out.println("inside else");
            		CategoryId=new int[4];				
    				CATEGORYNAME= new String[4];
    				System.out.println(" connected to internet");
    				for(int m=0;m<4;m++)
    				{
    					System.out.println(" inside for");
    					System.out.println("ShowNewsCategory.sp2="+sp2.getString("SN"+0, null));
    							
    					// A missing id reads as 0, so an absent entry turns into an extra Latest
    					// Update button.
    					CategoryId[m]=sp2.getInt("Categid"+m,0);
    					System.out.println("ShowNewsCategory.sp2="+sp2.getInt("Categid"+0,0));
    					CATEGORYNAME[m]=	sp2.getString("SN"+m, null);
    				
    				}
    				System.out.println(" inside for000000="+	CategoryId[0]);
    				System.out.println(" inside for000000="+	CategoryId[1]);
    				System.out.println(" inside for000000="+	CategoryId[2]);
    				System.out.println(" inside for000000="+	CategoryId[3]);
	    		  
	    		  int rnum=4;
	    		  // Four is fixed here to match the saved entries Categid0 to Categid3 and SN0 to
	    		  // SN3 that the loop reads.
	    		  addRadioButtons(rnum);
            	}
            }
             	else
            	 {
      			// The worker's results arrive in onPostExecute, which builds the buttons on the UI
      			// thread.
      			workertask=new WorkerTaskNewsCategory();
    			workertask.execute();      
            	 }
        	
       	Lout.setOnClickListener(new OnClickListener() {
    		
				public void onClick(final View arg0) {
				            AlertDialog.Builder builder = new AlertDialog.Builder(ShowNewsCategory.this);
				                    
				            builder.setMessage(R.string.logouttext);
				            
				            builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		     				        
				                public void onClick(final DialogInterface dialog, int id) {
				                	
				                	Ed = Home.splogin.edit();
				              	    Ed.putString("logout_status", "false");
				              	    Ed.commit();
				              	    
				              	    System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
				              	  
				              	    ShowNewsCategory.this.setResult(200);
				               SharedPreferences sp = ShowNewsCategory.this.getSharedPreferences("Login", 0);
				   			   SharedPreferences.Editor editor = sp.edit();
								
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
							editor.putString("alertstatus", null);
							editor.putString("MsgToSchstatus", null);
							// At commit the editor applies clear before the null puts, so the
							// whole Login file is emptied.
							editor.clear();
							editor.commit();
								
							Home.usr1 =null;
				   
				   			Home.pass1 =null;
				   	
				   			System.out.println("before finish"+ Home.usr1);
				   			// Only the first TotalChild pairs are removed. For example, a
				   			// TotalChild of 2 clears SN0, SN1, Categid0 and Categid1, and writing
				   			// a null string also removes the int id entries.
				   			SharedPreferences sp2 = ShowNewsCategory.this.getSharedPreferences("newscategory", 0);
							SharedPreferences.Editor editor2 = sp2.edit();
							for(int k=0;k<Integer.parseInt(TotalChild);k++)
								{
									editor2.putString("SN"+k, null);
									editor2.putString("Categid"+k, null);
									
								}
								editor2.commit();
				   			ShowNewsCategory.this.finish();
				                }
				            })
				            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		     				        public void onClick(final DialogInterface dialog, int id) {
		     				            dialog.cancel();
		     				        }
				            });
				                    
				            AlertDialog alert = builder.create();
				            alert.show();
				        }
					});	
			}
	
	/**
	 * For each index below rnum, creates a button whose view id is the category id, gives it a
	 * label and saves that id and label back to newscategory. It then adds the button to
	 * optionRadioGroup and wires a click that opens ShowNews.
	 */
	private void addRadioButtons(int rnum) {
 
		for (int row = 0; row < rnum; row++) {
	
					 
			sp2 = getSharedPreferences("newscategory", 0);
			Ed = sp2.edit();
			RadioButton radioButton = new RadioButton(this);
			radioButton.setChecked(false);
			radioButton.setId(CategoryId[row]);
			// Only the ids 0, 3, 4 and 6 get a label. For example, the ids [0, 3, 4, 6] give
			// Latest Update, Awards, Urgent Information and Circular/Notice, while an id such as 5
			// leaves the button with no text and saves an empty label.
			if(CategoryId[row]==0)
				radioButton.setText("Latest Update");
			if(CategoryId[row]==3)
				radioButton.setText("Awards");
			if(CategoryId[row]==4)
				radioButton.setText("Urgent Information");
			if(CategoryId[row]==6)
				radioButton.setText("Circular/Notice");
			
				Ed.putInt("Categid"+row, CategoryId[row]);
			
				Ed.putString("SN"+row, radioButton.getText().toString());
				// Commits once per row, so the saved entries are complete up to the last row
				// handled.
				Ed.commit();
			
			// These lines run only when at least four categories came back.
			if (CategoryId.length > 3) {
			System.out.println("CategoryId[0]"+CategoryId[0]);
			System.out.println("CategoryId[1]"+CategoryId[1]);
			System.out.println("CategoryId[2]"+CategoryId[2]);
			System.out.println("CategoryId[3]"+CategoryId[3]);
			}
			
			System.out.println("radioButton[3]"+sp2.getString("SN"+row, null));
			System.out.println("radioButton[3]"+sp2.getString("SN"+1, null));
			System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+row,null));
			System.out.println("ParentChildForBusAlert");
			rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
			
			 rgroup.addView(radioButton);
 
			// every time when you click on the button
			radioButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
							  // single radio button which is selected.
					int CATid =  radioButton.getId();
					System.out.println("RadioButton clicked"+ CATid);
					String CATname = radioButton.getText().toString();
					System.out.println("RadioButton SelectionName"+ CATname);
					
					Intent myIntent = new Intent(ShowNewsCategory.this, ShowNews.class);
					myIntent.putExtra("CATid", CATid);
					myIntent.putExtra("CATname", CATname);
					System.out.println("CategoryId="+CATid);
 	  			    // Request code 100; onActivityResult acts on the result code only.
 	  			    startActivityForResult(myIntent,100); 	  			
				}
			});
		}
	}

	/**
	 * 200 and 100 are both passed up by finishing with the same code; any other result keeps the
	 * category list open.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
	 	    Intent data) {
	 	  	    if(resultCode==200){
	 	  	    setResult(200);
	 	  	     finish();
	 	  	    }
	 	  	    if(resultCode==100){
	 	  	    setResult(100);
	 	  	     finish();
	 	  	    }
	 	}
	
	private class WorkerTaskNewsCategory extends AsyncTask<String, Void, String>{

	     String name,authenticated;
	     String exceptiontext;
	     int count=0;
	     HashMap<String, String> map = new HashMap<String, String>();
	     ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	     
		@Override
		protected void onPreExecute() {
			
			// The loading dialog is indeterminate and cannot be cancelled, so it stays up until
			// onPostExecute dismisses it.
			pd= ProgressDialog.show(ShowNewsCategory.this, "", "Loading...", true, false);
			
		}
	
		@Override
		protected String doInBackground(String... params) 
		{
    		SOAP_ACTION = "http://tempuri.org/NewsType_App";
    		NAMESPACE = "http://tempuri.org/";		
    		METHOD_NAME = "NewsType_App"; 	
    		URL = "http://soap-service.example/webservice/webservice_Apps.asmx";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);           
   	 		// SchId comes from the login values read in onCreate and is sent as the ClientId
   	 		// parameter.
   	 		Request.addProperty("ClientId", SchId);
   	 		System.out.println("\n UserId="+SchId);
        SoapSerializationEnvelope SoapEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);
       	
				   	// The dotNet flag makes ksoap2 format the request in the way ASP.NET web
				   	// services expect.
				   	SoapEnv.dotNet = true;
				   	SoapEnv.setOutputSoapObject(Request);
				   	
				   	System.out.println("Before try");
				   	
				   	try 
				   	{
				   		 HttpTransportSE transport = new HttpTransportSE(URL);
				   		 System.out.println("After HttpTransportSE");
				   		 
				
				   		transport.call(SOAP_ACTION, SoapEnv);
				   		
				   		System.out.println("After HttpTransportSE");
				   		
				   		SoapObject response = (SoapObject)SoapEnv.getResponse();

				   		// Each child property of the reply is one category, and the array is sized
				   		// to match; for example, four children give CategoryId a length of 4.
				   		count=response.getPropertyCount();
                      	 CategoryId=new int[count];
                      	 
                      	 System.out.println("count"+count);
                         
				   		if (!(response instanceof SoapObject)) 
				   		{
				   			System.out.println("sahkajshk");
 					}
					else
					{
						System.out.println("xxxxxxxxxxxxSHOWSMS");			 
					}
							
				   		System.out.println("Before HashMap");
				   for(int j=0;j<count;j++)
				   {
					  
                   	 soapObject = (SoapObject)response.getProperty(j);
                  	 
                  	// Reads the NTypes text of each child as an integer; for example, "4" stores
                  	// 4. Non-numeric text throws and ends up in the catch below.
                  	CategoryId[j] =Integer.parseInt((String) soapObject.getProperty("NTypes").toString()); 
				   }		
				   	}
				   	catch(Exception e)
						{
							// Network, cast and parse failures all land here. With no failure,
							// authenticated stays null and is returned, and onPostExecute reads
							// the field rather than its argument.
							authenticated="exception";
							exceptiontext="Exeption in CategoryNameNews "+e.toString();
						}
				   	
				   	 return authenticated;
				   }
		
		protected void onPostExecute(String response)
        {
			pd.dismiss();
			// The == test holds because authenticated is only ever given this same literal, and
			// Java interns string literals.
			if (authenticated== "exception" )
			{
				System.out.println(exceptiontext); 
       	        AlertDialog.Builder builder = new AlertDialog.Builder(ShowNewsCategory.this);
       	        builder.setIcon(R.drawable.errorred);
    			builder.setTitle("Server Error");
    			builder.setMessage("Unable to connect to server, please contact the school.");
    			
    			builder.setPositiveButton("Ok", 
    			new DialogInterface.OnClickListener() 
    			{
    			public void onClick(DialogInterface dialog, int id) 
    			{
    				// Closing the screen after a server error returns RESULT_CANCELED to the
    				// caller.
    				ShowNewsCategory.this.finish(); 
    			}
    			});
    	           
    			AlertDialog alert = builder.create();
    			alert.show();

       	    }
          		else
//==== dynamically added radio buttons
				   	{
					   		rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
					   		// Vertical orientation is set before the buttons are added, so they
					   		// stack one per row.
					   		rgroup.setOrientation(LinearLayout.VERTICAL);
					   		System.out.println("inside else of worker");
					   		// count is the number of child elements returned; zero gives no
					   		// buttons.
					   		addRadioButtons(count);
					
				   	}
		}	
			
	}
	 
}
