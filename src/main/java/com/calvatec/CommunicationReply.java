/*
 * Screen for replying to a received message. It loads the signed-in user's profile from shared
 * preferences, pre-fills the subject, the recipient and a quoted copy of the original message from
 * the launching intent, and lets the user pick a flash date and an expiry date. Pressing send
 * posts the reply to a SOAP web service on a background task, and the string the service returns
 * decides which dialog is shown. Result code 200 is returned after logout and 100 after the exit
 * button or a failed send, and the same codes coming back from child screens are passed on. The
 * background task reads fields that onCreate and the send handler fill, so it can only run after
 * both.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommunicationReply extends Activity {

	
	/**
	 * These are assigned inside doInBackground just before the request is built. Because they are
	 * static, every instance of this screen shares them.
	 */
	private static String SOAP_ACTION ;
	private static String METHOD_NAME;
	private static String NAMESPACE ;
	private static String URL;
	SoapObject soapObject;
	// true while the flash date is being picked, false for the expiry date
	Boolean status,loginStatus;
	TextView tv1,tv2,head;
	ConnectionDetector cd;
	/**
	 * flash_string and expiry_string are captured from the date fields when send is pressed.
	 * current_date is today's date as dd-MM-yyyy, set once in onCreate, and updateLabel_flash uses
	 * it as the lower bound.
	 */
	String flash_string,expiry_string,current_date;
	EditText name_et,flash_day,expiry_day,subject_et,message_et;
	ImageView flash_calendar,expiry_calendar,exitBtn,Lout;
	public static Editor Ed;
	String StudentCode,StudentRollno,Studentid;
	/**
	 * TotalChild is kept as a string from preferences and parsed as an integer by the exit and
	 * logout handlers.
	 */
	String firstName,lastName,mobileNum,SchId,schoolname,name,email,category,ClassName,WeekStartDay,WeekEnd1,TotalChild,message_string;
	/**
	 * These come from the launching intent. personid is sent as the Receiver and message_id links
	 * the reply to the original message.
	 */
	String sujectname,personname,personid,message_body,message_id;
	Button send_btn;
	ProgressDialog pd;
	/**
	 * Both date pickers share this one Calendar, so each picker opens on the date last chosen in
	 * either picker, not on the date shown in its own field.
	 */
	Calendar myCalendar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN, WindowManager.LayoutParams. FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.communication_reply);
	
		flash_day=(EditText)findViewById(R.id.flash_day);	
		expiry_day=(EditText)findViewById(R.id.expiry_day);
		subject_et=(EditText)findViewById(R.id.subject);
		name_et=(EditText)findViewById(R.id.reply_name);
		message_et=(EditText)findViewById(R.id.message);
		flash_calendar=(ImageView)findViewById(R.id.flash_calendar);
		expiry_calendar=(ImageView)findViewById(R.id.expiry_calendar);
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		send_btn=(Button)findViewById(R.id.send_btn);
		exitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Integer.parseInt runs before either branch, so TotalChild must hold a decimal
				// integer here. Both branches set result 100 and close the screen, so the child
				// count does not change the outcome.
				if(Integer.parseInt(TotalChild)<2){
				    
				   System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
				    setResult(100);
				    finish();

				}
				else{
				
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
				
			}
		});
		
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
				builder.setMessage(R.string.logouttext)
				       .setCancelable(false)
				       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	  
				        	   Ed=Home.splogin.edit();
								
								// logout_status is stored as the string "false". commit writes
								// synchronously, before the Login preferences are cleared below.
								Ed.putString("logout_status", "false");
								
								Ed.commit();
								
								setResult(200);
								
								System.out.println("loginStatus LOGOUT if"+loginStatus);
								System.out.println("Inside login loginStatus"+loginStatus);
								// Storing null with putString removes the key, so every profile
								// value is dropped. login is stored as false, so the next read of
								// "login" with a default of false sees the user as signed out.
								SharedPreferences.Editor prefs = (getSharedPreferences("Login", MODE_PRIVATE)).edit();
								prefs.putString("pwd",null);
								prefs.putString("usrname",null);
								prefs.putString("sch", null);
								prefs.putString("SchId",null);					
								prefs.putBoolean("login", false);
								prefs.putString("fName", null);
								prefs.putString("lName", null);
								prefs.putString("mobilenum", null);
								prefs.putString("category", null);
								prefs.putString("ClassName", null);
								prefs.putString("WeekStartDay", null);
								prefs.putString("WeekEnd1", null);	
								prefs.putString("TotalChild", null);
								prefs.commit();
							
								Home.usr1=null;
								Home.pass1=null;
							
								System.out.println("before finish"+Home.usr1);
								// Removes the keys SC0 up to SC(TotalChild-1) from "transalert".
								// For example, TotalChild "3" clears SC0, SC1 and SC2. TotalChild
								// is the value loaded in onCreate, which the clearing above does
								// not change.
								prefs = (getSharedPreferences("transalert", MODE_PRIVATE)).edit();
								for(int i=0;i<Integer.parseInt(TotalChild);i++)	{
									prefs.putString("SC"+i, null); 
								}
								
								prefs.commit();

								finish();
				        	   
				           }
				       })
				       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
				
				
				
			}
			

		});
		
        tv1=(TextView)findViewById(R.id.textView1);
        tv2=(TextView)findViewById(R.id.textView2);
        head=(TextView)findViewById(R.id.head_time);
        cd=new ConnectionDetector(getApplicationContext());       
        
        // The profile fields are read only when login is true. Otherwise they stay null until the
        // intent fills some of them below.
        loginStatus = Home.sp1.getBoolean("login", false);
        if(loginStatus){

        	firstName=Home.sp1.getString("fName",null);
        	lastName=Home.sp1.getString("lName",null);
        	mobileNum=Home.sp1.getString("mobilenum",null);
        	SchId=Home.sp1.getString("SchId",null);
        	schoolname=Home.sp1.getString("sch",null);
        	name=Home.sp1.getString("usrname", null);
        	email=Home.sp1.getString("mobilenum", null);
        	category=Home.sp1.getString("category", null);
        	ClassName=Home.sp1.getString("ClassName", null);
        	WeekStartDay=Home.sp1.getString("WeekStartDay", null);;
        	WeekEnd1=Home.sp1.getString("WeekEnd1", null);
        	TotalChild=Home.sp1.getString("TotalChild", null);
        	System.out.println(TotalChild);
        	StudentRollno=Home.sp1.getString("StudentRollno", null);
        	System.out.println("Roll no is="+StudentRollno);
        	Studentid=Home.sp1.getString("Studentid", null);
        	
        	System.out.println("Studentid  is="+Studentid);
        	StudentCode=Home.sp1.getString("StudentCode", null);
        	System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
        	
        }
        // The intent extras overwrite ClassName and StudentRollno loaded from preferences. An
        // extra that is absent becomes null.
        Intent intent = getIntent();
        if (intent != null)
        {
        	
        	sujectname=intent.getStringExtra("subject");
        	personname=intent.getStringExtra("sendername");
        	personid=intent.getStringExtra("senderid");
        	message_body=intent.getStringExtra("msgbody");
        	message_id=intent.getStringExtra("msgid");
        	ClassName=intent.getStringExtra("STDclass");
        	StudentRollno=intent.getStringExtra("STDrollno");
        	
        }
        
        
        if(category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent"))
        {
        	
        	// ClassName is split on runs of whitespace, and its second and third words go into the
        	// header. For example, "Class 5 A" gives ["Class","5","A"] and the header "WELCOME
        	// first last (roll | 5 A)". A word that is missing becomes an empty string.
        	String[] sep = ClassName.split("\\s+");
        	
        	String head_text="WELCOME "+firstName+" "+lastName+" ("+StudentRollno+" | "+(sep.length > 1 ? sep[1] : "")+" "+(sep.length > 2 ? sep[2] : "")+")";
        	tv1.setText(head_text);
        }
        else
        {
      
        	String head_text="WELCOME "+firstName+" "+lastName;
        	tv1.setText(head_text);
        	
        }
        
        tv2.setText(schoolname);
        cd.isConnectingToInternet();
        
        	subject_et.setText(sujectname);
    	name_et.setText(personname);
    	// Html.fromHtml turns the markup into styled text. The leading line breaks leave empty
    	// lines above the quote, which is followed by "<sender> wrote :", a dashed divider and the
    	// original body.
    	message_et.setText(Html.fromHtml("&nbsp;</br></br></br></br></br></br></br></br></br></br></br><p>"+personname+"&nbsp;wrote :</p><h2>--------------------------------</h2></br>"+message_body));
        
        myCalendar=Calendar.getInstance();
		 
		 // Writes the picked date into the shared calendar, then uses status to choose one of the
		 // two validators. The validator decides whether a field actually changes.
		 final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		        @Override
		        public void onDateSet(DatePicker view, int year, int monthOfYear,
		                              int dayOfMonth) {
		        	myCalendar.set(Calendar.YEAR, year);
		        	myCalendar.set(Calendar.MONTH, monthOfYear);
		        	myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		            
		            if(status)
		            	updateLabel_flash();
		            else
		            	updateLabel_expiry();
		        }

		    };
		    SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MM-yyyy");
			// The flash field starts at today's date. The expiry field is filled further down.
			String date1 = sdf.format(new Date());
			flash_day.setText(date1);	
			
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");		
			current_date = sdf1.format(new Date());;
			

			flash_calendar.setOnClickListener(new OnClickListener() {
		    	
		    	
		        @Override
		        public void onClick(View v) {
		       
		            new DatePickerDialog(CommunicationReply.this, date,myCalendar.get(Calendar.YEAR),
		            		myCalendar.get(Calendar.MONTH),
		            		myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		            
		            // status is set after show(), but onDateSet runs later on the UI thread, so
		            // the flag is already set when the callback reads it.
		            status=true;
		        }
		        
		    });
			
			Calendar calender=Calendar.getInstance();
			// Calendar.add on MONTH clamps the day to the end of the target month. For example,
			// 31-01 becomes the last day of February.
			calender.add(Calendar.MONTH, 1);
			SimpleDateFormat sdf11 = new SimpleDateFormat(
					"dd-MM-yyyy");
			String date2 = sdf11.format(calender.getTime());
			expiry_day.setText(date2);	    
		    
		    
		    expiry_calendar.setOnClickListener(new OnClickListener() {
		    	
		    	
		        @Override
		        public void onClick(View v) {
		       
		            new DatePickerDialog(CommunicationReply.this, date,myCalendar.get(Calendar.YEAR),
		            		myCalendar.get(Calendar.MONTH),
		            		myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		            status=false;
		          
		        }
		        
		    });
		    
	
		    send_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				flash_string=flash_day.getText().toString();
				  expiry_string=expiry_day.getText().toString();
				  message_string=message_et.getText().toString();
				  
				  // Sending needs a positive connectivity check and a non-empty expiry field. The
				  // expiry field becomes empty whenever a new flash date is accepted, so the user
				  // has to pick the expiry again after changing the flash date.
				  if(!cd.isConnectingToInternet())
					{					
						Toast.makeText(CommunicationReply.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
					}
					else
					{
						  
						  String expirysize=expiry_day.getText().toString();
						  System.out.println("expiry_size"+expirysize.length());
						  if(expirysize.length()==0)
						  {
						  Toast.makeText(CommunicationReply.this, "Please select Expiry Date.", Toast.LENGTH_SHORT).show();
						  }
					
				else
				{
					new WorkerProgressReplyInsert().execute();
				}
					}

				}
			});
	}

	/**
	 * Accepts the picked flash date only when today <= picked < today + 7 days. For example, if
	 * today is 10-05, then 16-05 is accepted and 17-05 is rejected, and a date before 10-05 gets
	 * the "less than Current Date" toast. When a date is accepted, the expiry field is cleared.
	 */
	private void updateLabel_flash() {
		
		
		Calendar calendar1=Calendar.getInstance();
		 calendar1.add(Calendar.DATE, 7);
		 SimpleDateFormat sdf11 = new SimpleDateFormat(
					"dd-MM-yyyy");
		String weekdate=sdf11.format(calendar1.getTime());	
		
		String myFormat = "dd-MM-yyyy"; 
    	SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    	String date=sdf.format(myCalendar.getTime());
    	
    	   	
    	// Formatting and parsing back through dd-MM-yyyy drops the time of day, so the comparisons
    	// below are by calendar day only.
    	try { 
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        	Date currentdate=simpleDateFormat.parse(current_date);
    		Date selectdate=simpleDateFormat.parse(date);
    		Date firstweekdate=simpleDateFormat.parse(weekdate);
    		if(currentdate.compareTo(selectdate) > 0)
    		{
    			
    			Toast.makeText(CommunicationReply.this, "Flash Date should not be less than Current Date.", Toast.LENGTH_SHORT).show();
    		}
    		else if(firstweekdate.compareTo(selectdate) > 0)
        	{
    			flash_day.setText(sdf.format(myCalendar.getTime()));
    			// Clearing the expiry date means an earlier expiry can never outlive a flash-date
    			// change, because updateLabel_expiry checks the new flash date.
    			expiry_day.setText("");
    		}
        	else
        	{
    			Toast.makeText(CommunicationReply.this, "Flash Date should be within 7 days from the Current Date.", Toast.LENGTH_SHORT).show();
        			
        		}

           
            } catch (Exception e) {
                e.printStackTrace();
            }
    	
    	
	
	}
	/**
	 * Accepts the picked expiry date when it is on or after the flash field's date, so a date
	 * equal to the flash date passes. There is no upper bound. If the flash field cannot be
	 * parsed, the exception is printed and neither field changes.
	 */
	private void updateLabel_expiry() {
		
		 String myFormat = "dd-MM-yyyy"; 
    	SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    	String expiry_date=sdf.format(myCalendar.getTime());
    	String flash_date=flash_day.getText().toString();
    	try { 
    		
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        	Date flashdate=simpleDateFormat.parse(flash_date);
    		Date expirydate=simpleDateFormat.parse(expiry_date);
    		
    		if(flashdate.compareTo(expirydate) > 0)
    		{
    			Toast.makeText(CommunicationReply.this, "Expiry Date should not be less than Flash Date.", Toast.LENGTH_SHORT).show();    			
    		}
    		else
    		{
    			expiry_day.setText(sdf.format(myCalendar.getTime()));	
    		}
    		
        	
    		
    	} catch (Exception e) {
            e.printStackTrace();
        }	
}
	/**
	 * Sends the reply off the UI thread. The value that onPostExecute acts on is the authenticated
	 * field, not its result parameter.
	 */
	private class WorkerProgressReplyInsert extends AsyncTask<String, Void, String>{

		/**
		 * authenticated is replaced in doInBackground, either by the server's first response
		 * property or by "exception".
		 */
		String exceptiontext,authenticated = "true";
		int count = 0;
		SoapObject result;
		
		protected void onPreExecute() {
			
            // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            pd = ProgressDialog.show(CommunicationReply.this, "", "Loading...", true, false);

		}
	 
				protected String doInBackground(String... params) { 
			
		SOAP_ACTION = "http://tempuri.org/CommunicationReply";	
	    NAMESPACE = "http://tempuri.org/";
		METHOD_NAME ="CommunicationReply";
		URL = "http://webservice.example/webservice/webservice_timetable.asmx";
		
		// Parameter names follow the service's CommunicationReply operation. sender is the
		// StudentCode from preferences and attach is always an empty string.
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		
		request.addProperty("ClientId", SchId);
		request.addProperty("DeviceType","Android");
		request.addProperty("flashdate", flash_string);
		request.addProperty("expiryDate",expiry_string);
		request.addProperty("messageid", message_id);
		request.addProperty("Receiver", personid);
		request.addProperty("subject",sujectname);
		request.addProperty("messagetosend", message_string);
		request.addProperty("sender", StudentCode);
		request.addProperty("attach", "");
		System.out.println("ClientId"+SchId);
		System.out.println("Receiver"+personid);
		System.out.println("sujectname"+sujectname);
		System.out.println("flash_string"+flash_string);
		System.out.println("expiry_string"+expiry_string);
		System.out.println("sender"+StudentCode);
		System.out.println("message_string"+message_string);
		System.out.println("message_id"+message_id);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// With dotNet set, ksoap2 serializes the request in the form ASMX services expect, with
		// namespace-qualified parameters.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		System.out.println("Before try");
		try {
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("After HttpTransportSE");
			androidHttpTransport.call(SOAP_ACTION, envelope);	
			System.out.println("After HttpTransportSE");
			// Any failure in this block goes to the catch, and authenticated becomes "exception".
			// That includes network errors and a body that is not a SoapObject, such as a SOAP
			// fault, which fails the cast.
			result = (SoapObject) envelope.bodyIn;
			System.out.println("After HttpTransportSE------------");
			authenticated = result.getProperty(0).toString();
			System.out.println("authenticated="+authenticated);
			

		} catch (Exception e) {
			authenticated="exception";
			exceptiontext="Exeption in ProgressMessage"+e.toString();			
		}

			return authenticated;
		}
				protected void onPostExecute(String result) {

					pd.dismiss();
					
					// The reply string decides the dialog. "exception" shows a server error.
					// "True", with that exact case, shows success, and its OK button closes the
					// screen. "False", in any case, shows "Message not sent". Any other text is
					// shown as returned.
					if((authenticated).equals("exception")){
						System.out.println(exceptiontext);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
						
						builder.setIcon(R.drawable.errorred);
						builder.setTitle("Server Error");
						builder.setMessage("Unable to connect to server, please contact the school.");
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									
									}
								});
						builder.show();
					

					}
					else if(authenticated.equals("True")){
						
						System.out.println("inside Record Inserted Successfully");
						AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
						
						builder.setIcon(R.drawable.done);
					
						builder.setMessage("Message sent successfully.");
						builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									
									finish();
								}
							}
						);
						builder.show();
					}
					else if(authenticated.equalsIgnoreCase("False")){
						
						AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
						
						builder.setIcon(R.drawable.done);
						
						builder.setMessage("Message not sent.");
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Sets result 100 without finishing, so the caller
										// receives it whenever the user later leaves this screen.
										setResult(100);
									
									}
								});
						builder.show();
					
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
						
						builder.setIcon(R.drawable.done);
						
						builder.setMessage(authenticated);
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Any other reply text also leaves the screen open with
										// result 100 pending, so the user can edit and resend.
										setResult(100);
			
									}
								});
						builder.show();
						
					}
					
				   	
		
	}
		}


	
	/**
	 * Passes result codes 200 and 100 from a child screen up to this screen's caller and closes.
	 * Any other code is ignored and the screen stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode"+resultCode);
		if(resultCode==200){
			System.out.println("uuu");
			
			setResult(200);
		    finish();
			
			}
		else if(resultCode==100){
			System.out.println("yyy");
			
			setResult(100);
		    finish();}
		
	}
	
}
