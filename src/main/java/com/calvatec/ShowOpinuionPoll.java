/*
 * Shows one opinion poll to the signed-in user and either lets them answer it or, once they have
 * answered, draws its results as coloured bars. onCreate reads the profile from Home.sp1, picks
 * the member code for the user's category and fills the header. If cd reports a connection, it
 * starts WorkerTask, which fetches the poll over SOAP; its onPostExecute either adds radio buttons
 * or, when the member status is "Done", calls createpoll. Choosing a button sets poll and runs
 * WorkerSaveOpinion, whose success reply "1" starts a fresh WorkerTask. Both tasks share pd and
 * the static SOAP endpoint fields.
 */
package com.calvatec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

@SuppressLint("NewApi") public class ShowOpinuionPoll extends Activity
{
	AsyncTask<Void, Void, Void> mRegisterTask;
	static boolean active2 = false;		
	Boolean loginStatus=false,GCMPageStatus;
	String firstName, lastName,mobileNum,membertype,fName,lName,Studentid;
	/**
	 * Editor for Home.splogin, assigned in the logout confirmation to store logout_status.
	 */
	public static SharedPreferences.Editor Ed;
	String poll;
 	/**
 	 * Sized from TotalChild in onCreate; a parent with several children has it replaced by the
 	 * "STDCodeArr" intent extra.
 	 */
 	public static String[] StudCode;
 	/**
 	 * Member code chosen by category in onCreate: StudentCode for most users, Studentid for a
 	 * parent with one child, or the "STDCode" extra for a parent with several.
 	 */
 	public static String StCODE;
 	public static String name;
 	public static String  email;
 	public static String mobilenum;
 	AlertDialogManager alert = new AlertDialogManager();
 	WorkerTask worker;
    ConnectionDetector cd;
  	RadioGroup Rpoll;
    static MyDataBaseManager dataBaseManager;  
    /**
     * WorkerTask fills only indexes 0 to 3: the question text, then the "True", "False" and
     * "CantSay" percentages; the remaining slots stay null.
     */
    String[] newArray = new String[13];
 	String category,ClassName,TotalChild,StudentRollno,StudentCode,SchId,Stdrollno;
	String Question,Option_A,Option_B,Option_C,Option_D,Date,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	String memberType,opollid,Answer_A,Answer_B,Answer_C,Answer_D,QuestionId,schoolname;
	TextView question,tv1,tv2;
	 /**
	  * Id of the clicked radio button, 0 to 2, which maps straight to poll.
	  */
	 int Selectoption;
	 /**
	  * Three percentage strings copied from newArray[1..3]; createpoll parses each as a float to
	  * size its bar.
	  */
	 String[] totoption;
	 ImageView Lout,exitBtn;
	 /**
	  * Static and overwritten at the start of each doInBackground, so each task sets its own
	  * action and method before it calls the service.
	  */
	 private static String SOAP_ACTION = ""; 
	 private static String NAMESPACE = "";
	 private static String METHOD_NAME = "";
	 private static String URL = "";
	 SoapObject result;
 	 /**
 	  * Both come from the last row WorkerTask parses; exitspollStatus "Done" selects the results
 	  * view instead of the answer buttons.
 	  */
 	 String totalopinion,exitspollStatus;
	 SoapObject soapObject;
	 /**
	  * Shared by both tasks: each onPreExecute replaces it with a new dialog and the matching
	  * onPostExecute dismisses it.
	  */
	 ProgressDialog pd;
	 static String regId;

	 LinearLayout myLayout,myLayout2,mylayout_total;
	 /**
	  * HTML accumulators that createpoll appends to rather than resets, so a repeated call carries
	  * the earlier text forward.
	  */
	 String text = " ";
	 String text1 = "";
	 /**
	  * Labels for option indexes 0, 1 and 2, in the same order as the poll values "0" to "2" and
	  * the bar colours.
	  */
	 String[] totoption1= {"Yes","No","Can't Say"};
	 WorkerSaveOpinion saveopinoion;
	 /**
	  * Incremented each time createpoll draws results; any value above zero makes a later
	  * radio-button click refuse a second answer.
	  */
	 int  counter4graph =0;
	 Button news;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the no-title and fullscreen
		// setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.opinionpolllatouy); 
		System.out.println("View Created");
		System.out.println("Inside Opinion");
		
		exitBtn = (ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
            
            
            @Override
            public void onClick(View v) {
				// TotalChild is parsed again on each click; with two or more children, result code
				// 100 is returned to the launching activity before closing.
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
    
	question = (TextView)findViewById(R.id.te_pollouest);
	Rpoll = (RadioGroup) findViewById(R.id.optionRadioGroup);
	
	
	tv1=(TextView)findViewById(R.id.textView1);
	tv2=(TextView)findViewById(R.id.textView2);
	
	System.out.println("Inside SHOWSMS");
	
	cd= new ConnectionDetector(getApplicationContext());
    
	// The profile fields are read only when the stored login flag is true; otherwise they keep
	// their null defaults.
	loginStatus=Home.sp1.getBoolean("login",false);
	if(loginStatus == true)
	{

	firstName=Home.sp1.getString("fName",null);
	lastName=Home.sp1.getString("lName",null);
	mobileNum=Home.sp1.getString("mobilenum",null);
	SchId=Home.sp1.getString("SchId",null);
	schoolname=Home.sp1.getString("sch",null);
	name=Home.sp1.getString("usrname", null);; 
	// email receives the same "mobilenum" value as mobileNum.
	email=Home.sp1.getString("mobilenum", null);
	category=Home.sp1.getString("category", null);
	ClassName=Home.sp1.getString("ClassName", null);
	WeekStartDay=Home.sp1.getString("WeekStartDay", null);
	WeekEnd1=Home.sp1.getString("WeekEnd1", null);
	TotalChild=Home.sp1.getString("TotalChild", null);
	System.out.println(TotalChild);
	StudentRollno=Home.sp1.getString("StudentRollno", null);
	System.out.println("Roll no is="+StudentRollno);
	Studentid=Home.sp1.getString("Studentid", null);
	System.out.println("Studentid  is="+Studentid);
	System.out.println("Studentid  is="+Studentid);
	StudentCode =Home.sp1.getString("StudentCode",null);
	}
	
	// One slot per child, e.g. TotalChild "3" gives a three-element array.
	StudCode = new String[Integer.parseInt(TotalChild)];
	
	// This is for selecting code according to category
	if(category.equals("Faculty"))
	{
		// Faculty members keep no roll number, only their own code.
		StCODE = StudentCode;
	}
	else 
		if(category.equals("Student"))
		{
			Stdrollno = StudentRollno;
			StCODE = StudentCode;
		}
	else 
		if(category.equals("Parent"))
		{
			if(Integer.parseInt(TotalChild)<2)
			{
				// A parent with a single child uses that child's roll number and Studentid as the
				// code.
				Stdrollno = StudentRollno;
				StCODE = Studentid;
			}
			else
			{
				// A parent with several children takes the chosen child's roll number and code,
				// plus every child code, from the intent extras; with no extras these fields keep
				// their earlier values.
				Intent intent = getIntent();
			    Bundle bundle = intent.getExtras();
			    if(bundle != null)
			    {
			    	Stdrollno = bundle.getString("STDrollno");
				    StCODE = bundle.getString("STDCode");
				    StudCode = intent.getStringArrayExtra("STDCodeArr");
				    System.out.println("StudCode="+StudCode.length);
			    }
			}		
		}
		else 
		{
			// Any other category is handled the same way as Student.
			Stdrollno = StudentRollno;
			StCODE = StudentCode;
		}
				
	System.out.println("schoolname="+schoolname);
	System.out.println("name+Phone="+name+"/"+email);
	System.out.println("loginStatus SHOW" + loginStatus);
	// && binds tighter than ||, so this reads as (fewer than two children and Student) or Parent:
	// every parent gets the class suffix, whatever the child count.
	if((Integer.parseInt(TotalChild)<2)&&category.equalsIgnoreCase("Student")||category.equalsIgnoreCase("Parent"))
	{
		String[] sp=ClassName.split("\\s+");
		
		// ClassName is split on whitespace and its second and third words are shown; e.g. "Class X
		// A" with roll 12 gives "WELCOME Ann Lee (12 | X A)", and missing words become empty
		// strings.
		String sp3 = "WELCOME "+firstName+" "+lastName+" ("+StudentRollno+" | "+(sp.length > 1 ? sp[1] : "")+" "+(sp.length > 2 ? sp[2] : "")+")";
		
		tv1.setText(sp3);
		}
		else
		{
			String sp3 = "WELCOME "+firstName+" "+lastName;
			
			tv1.setText(sp3);
		}
	tv2.setText(schoolname);
	System.out.println("schoolname="+schoolname);
	Lout = (ImageView)findViewById(R.id.imageView2);
	Lout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View v) {

            // Creates a new AlertDialog Builder
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinuionPoll.this);

            // setCancelable(false) means the dialog closes only through one of its buttons.
            builder.setMessage(R.string.logouttext);
            builder.setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        	
                        	Ed = Home.splogin.edit();
                    		Ed.putString("logout_status", "false");
                    		Ed.commit();
                    		
                        	// Result 200 tells the caller a logout happened; onActivityResult
                        	// below closes this screen on the same code, so a logout in a child
                        	// screen passes up the chain.
                        	setResult(200);
                        	System.out.println("loginStatus LOGOUT if"+loginStatus); 
                        	
                        		System.out.println("Inside login loginStatus"+loginStatus);
                        		// SharedPreferences applies clear() before the queued puts at
                        		// commit, whatever their order, so the null puts remove their keys
                        		// and the file is left holding only login=false.
                        		SharedPreferences sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE); 
                                SharedPreferences.Editor Ed1= sp1.edit();
                                Ed1.putString("pwd",null);
                                Ed1.putString("usrname", null);
                                Ed1.putString("sch",null);
                                Ed1.putString("SchId", null);
                                Ed1.putBoolean("login",false);
                                Ed1.putString("fName",null);
                                Ed1.putString("lName",null);
                                Ed1.putString("mobilenum",null);
                                Ed1.putString("category", null);
                                Ed1.putString("ClassName", null);
                                Ed1.putString("WeekStartDay",null);
                                Ed1.putString("WeekEnd1", null);
                                Ed1.putString("WeekEnd2", null);
                                Ed1.putString("WeekEnd3",null);
                                Ed1.putString("TotalChild", null);
                                Ed1.putString("StudentRollno", null);
                                Ed1.putString("feebillstatus", null);
                                Ed1.putString("alertstatus", null);
                                Ed1.putString("MsgToSchstatus", null);
                              
                                Ed1.clear();
                                Ed1.commit();	
                                
                                // Clears the credentials kept in Home's static fields, so they no
                                // longer outlive the stored login.
                                Home.usr1 = null;
                                Home.pass1 = null;
                                
                                System.out.println("before finish"+Home.usr1);
                        	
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

	//Checking internet connection
	cd= new ConnectionDetector(getApplicationContext());
	// Without a connection, the only action is a dialog whose OK closes the screen; the poll is
	// never fetched.
	if(!cd.isConnectingToInternet())	        	
	{
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        //Set the properties
	        builder.setMessage("Please check your internet connection.");
	     
	        
	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            @Override
            public void onClick(DialogInterface dialog, int which) {
	            	finish();
	            }
	        });
	                       
	        builder.show();	
	}
	else
	{
		System.out.println("inside else of savepoll");
		// Starts the poll fetch; its onPostExecute decides between the answer buttons and the
		// results.
		worker = new WorkerTask();
		worker.execute();
	}
	
 }
/**
 * Draws the results: a heading, then three vertical columns placed side by side (labels, coloured
 * bars, percentages), then a total-count line. It relies on totoption and totalopinion having been
 * set by WorkerTask.
 */
public void createpoll() {
	DisplayMetrics displayMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	int height = displayMetrics.heightPixels;
	int width = displayMetrics.widthPixels;
	// Bars are scaled against the screen width minus 250 px; e.g. a 1080 px wide screen gives 830
	// px for a 100% bar.
	int width1=width-250;
	
	
	// One colour per option index, matching totoption1.
	String colors[] = {"#3f8900","#ff0000","#0000ff"};
	
	myLayout2 = (LinearLayout)findViewById(R.id.laynew_heading);
	myLayout=(LinearLayout)findViewById(R.id.laynew_text);
	
	mylayout_total = (LinearLayout)findViewById(R.id.total_text);
	
	TextView  myTextViewfirstpoll = new TextView(this);
	text=text +"<html><body><p><br> <i> <B><font color =#405582>You have polled your opinion.</font> </B></i> <br> <br> The status of the opinion poll till now:</p> </body></html>";
	myTextViewfirstpoll.setText(Html.fromHtml(text));
	
	myLayout2.addView(myTextViewfirstpoll);
	
	
	
	myLayout.setOrientation(LinearLayout.HORIZONTAL);
	// Every cell in the three columns shares these wrap-content params with weight 1 and 10 px
	// side margins.
	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		params.setMargins(10, 1, 10, 1);
	
	LinearLayout linearChild1=new LinearLayout(this);
	linearChild1.setOrientation(LinearLayout.VERTICAL);
	
	 LinearLayout linearChild2=new LinearLayout(this);
	 linearChild2.setOrientation(LinearLayout.VERTICAL);
	 
	 LinearLayout linearChild3=new LinearLayout(this);
	 linearChild3.setOrientation(LinearLayout.VERTICAL); 
	

	

	// The arrays have four slots, but the loop fills and adds only indexes 0 to 2.
	TextView[] left = new TextView[4];
	TextView[] center= new TextView[4];
	TextView[] right = new TextView [4];
	 	
	 
	for (int j = 0; j < 3; j++)
		{ 
		System.out.println("inside for");
		 left[j] = new TextView(this);
		 left[j].setTextSize((float) 15);
			left[j].setLayoutParams(params);
			left[j].setText(totoption1[j]);
		
		System.out.println("inside for");
		 center[j]= new TextView(this);
		 center[j].setTextSize((float) 15);
			center[j].setLayoutParams(params);
			center[j].setBackgroundColor(Color.parseColor(colors[j]));
			       center[j].setId(j);
			
				System.out.println("inside for");
			
			// Bar width is the option's percentage of the available width
			Double d= Float.valueOf(totoption[j]).floatValue()/100.0;
			System.out.println("Double="+d);
			System.out.println("graph width"+width1);
			System.out.println("graph width" + width1 );
			System.out.println("graph width"+width1*d);
			System.out.println("graph width" + (int)(width1*d) );
			
			         center[j].setWidth((int)(width1*d));
			
			
			System.out.println("@@@@@@@@@");
		 right[j]=new TextView(this);
			System.out.println("@@@@@@@@@");
		 right[j].setTextSize((float) 15);
			System.out.println("@@@@@@@@@");
		 right[j].setLayoutParams(params);
			System.out.println("@@@@@@@@@");
			// The right column shows the raw server value with a percent sign, e.g. "40%".
			right[j].setText(totoption[j]+"%");
		 
			System.out.println("@@@@@@@@@");
			linearChild1.addView(left[j]);
			System.out.println("############");
			linearChild2.addView(center[j]);
			System.out.println("############");
			linearChild3.addView(right[j]);
			System.out.println("############");
	}
	System.out.println("**********");
	// Label, bar and percentage columns are added in this order to the horizontal myLayout.
	myLayout.addView(linearChild1);
	myLayout.addView(linearChild2);
	myLayout.addView(linearChild3);
	System.out.println("@@@@@@@@@");
	counter4graph++;
	
	TextView  myTextViewtotalvotes = new TextView(this);
	// The total count is HTML-escaped before it goes into the markup passed to Html.fromHtml.
	text1=text1 +"<html><body><p><br> <i> <B><font color =#405582>Result on the basis of "+TextUtils.htmlEncode(String.valueOf(totalopinion))+" opinion(s).</font> </B> </i></p> </body></html>";
	myTextViewtotalvotes.setText(Html.fromHtml(text1));
	mylayout_total.addView(myTextViewtotalvotes);

}

@Override
public void onBackPressed() 
{

	// Closes without setting a result, unlike the exit button, which returns 100 when there are
	// several children.
	finish(); 
	
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) 
{

	// Code 200 comes from a logout in a screen started from here, so this screen closes as well.
	if(resultCode==200)
	{
		finish();
	}
}

/**
 * Sends the member's chosen answer for poll opollid, using SchId, StudentCode and poll as they
 * stand when execute is called.
 */
private class WorkerSaveOpinion extends AsyncTask<String, Void, String> {
	int count=0;
	String authenticated;
	String exceptiontext;
	String[] Msg;
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String,String>>();
    String mobileNum;
    
    @Override
	protected void onPreExecute() {
        // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
        pd = ProgressDialog.show(ShowOpinuionPoll.this, "", "Loading...", true,false);
       
    }

	@Override
	protected String doInBackground(String... params) {
		System.out.println("inside in background");
		 SOAP_ACTION = "http://tempuri.org/MemberAnswerOpinionPollDotNetNew";
 		 NAMESPACE = "http://tempuri.org/";
		 METHOD_NAME = "MemberAnswerOpinionPollDotNetNew";
		 URL = "http://webservice.example/webservice/WebService_timetable.asmx";
		 SoapObject soapRequest = new SoapObject(NAMESPACE,METHOD_NAME);
		 soapRequest.addProperty("ClientId",SchId);
		 soapRequest.addProperty("OpinionPollId",opollid);
		 soapRequest.addProperty("MemberId",StudentCode);
		 // poll carries "0", "1" or "2" for Yes, No or Can't Say.
		 soapRequest.addProperty("Result",poll);
		System.out.println("ClientId="+SchId);
		System.out.println("\n OpinionPollId="+opollid);
		System.out.println("MemberId="+StudentCode+ "\n Result="+poll);
		
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 serialize the request in the style a .NET web service expects.
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(soapRequest);
        System.out.println("Before try");
            
		
		try {
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	System.out.println("After HttpTransportSE");
		    androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
	
			 System.out.println("After HttpTransportSE");	    
			 result= (SoapObject) soapEnvelope.bodyIn;
			 System.out.println("After HttpTransportSE");
			 	    // The first property of the response body is taken as the status string; any
			 	    // failure in the call or the cast falls into the catch below.
			 	    authenticated=result.getProperty(0).toString();
			 System.out.println("authenticated="+authenticated);
		} catch (Exception e) 
		{
			    authenticated="exception";
			    exceptiontext="Exeption in Show SMS " + e.toString();
		}
			
        return authenticated;
	}
	@Override
	protected void onPostExecute(String unused) {
		pd.dismiss();
		 System.out.println("inside on post");
		// On error the dialog's OK only closes it, and the user stays on the screen.
		if(authenticated.equals("exception"))
			 {	
				 	System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinuionPoll.this);
					builder.setIcon(R.drawable.errorred);
						builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {		           		     
					public void onClick(DialogInterface dialog, int which) {
					}
					});
					builder.show();
			 }
		System.out.println("After exception");
		
		// "1" means the answer was stored; fetching the poll again is what leads to createpoll
		// once the server reports the member status as "Done". Any other reply just dismisses the
		// progress dialog.
		if(authenticated.equals("1")){
			System.out.println("inside Record Inserted Successfully");
			
			worker = new WorkerTask();
			worker.execute();
		}
	}
}
/**
 * Fetches the current poll and the member's answer status for SchId and StudentCode, then builds
 * either the answer buttons or the results.
 */
private class WorkerTask extends AsyncTask<String, Void, String> {
	int count=0;
	String authenticated;
	String exceptiontext;
	String Blank;
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
                    
    HashMap<String, String> map = new HashMap<String,String>();
    ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String,String>>();
    String  text1 = "";
	String  text = " ";
	

    
    
    @Override
	protected void onPreExecute() {
        pd = ProgressDialog.show(ShowOpinuionPoll.this, "", "Loading...", true,false);
       
    }

	
	@Override
	protected String doInBackground(String... params) {
		 SOAP_ACTION = "http://tempuri.org/QuestionOpinionPollDotNetNew";
 		 NAMESPACE = "http://tempuri.org/";
		 METHOD_NAME = "QuestionOpinionPollDotNetNew";
		 URL = "http://webservice.example/webservice/WebService_timetable.asmx";
		 SoapObject soapRequest = new SoapObject(NAMESPACE,METHOD_NAME);
		 soapRequest.addProperty("ClientId",SchId);
		 soapRequest.addProperty("MemberId",StudentCode);
		System.out.println("ClientId="+SchId);
		System.out.println("MemberId="+StudentCode);
		
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(soapRequest);
        System.out.println("Before try");
            
		
		try {
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	System.out.println("After HttpTransportSE");
		    androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
	
			 System.out.println("After HttpTransportSE");	    
		   // getResponse gives the first body property; its children are the poll rows read below.
		   SoapObject response = (SoapObject)soapEnvelope.getResponse();
		    count = response.getPropertyCount();
			 System.out.println("count"+count);
			 if(response instanceof SoapObject)
			{
				System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");
			}
			else
			{
				System.out.println("sahkajshk");
			}
			
			System.out.println("Before For");
			
			 
		// Each row overwrites the same fields, so only the last row's question, id, status, total
		// and percentages are kept.
		for (int i = 0; i < count; i++) {
			 
			 soapObject = (SoapObject)response.getProperty(i);
			 System.out.println("After soapObject");
			 // The question text is also copied to Blank, because the value "BLANK" marks that
			 // there is no poll to show.
			 Blank=soapObject.getProperty("Question").toString();
			 opollid=soapObject.getProperty("OPId").toString();
			 exitspollStatus=soapObject.getProperty("OPMemberStatus").toString();
			 totalopinion=soapObject.getProperty("Total").toString();
			
			 newArray[0] = Question = soapObject.getProperty("Question").toString();
	 		 newArray[1] =Option_A = soapObject.getProperty("True").toString();
	 		 newArray[2] =Option_B = soapObject.getProperty("False").toString();
	 		 newArray[3] =Option_C = soapObject.getProperty("CantSay").toString();
	 		 
			 System.out.println("exitspoll"+exitspollStatus);
			 System.out.println("newArray[0]="+newArray[0]);
			 System.out.println("newArray[0]="+newArray[0]);
		}
		
	} catch (Exception e) 
	{
		    authenticated="exception";
		    exceptiontext="Exeption in bus Detail  " + e.toString();
	}
			
        // On success authenticated is left unset; onPostExecute checks it only for "exception".
        return authenticated;
	}

	
	@Override
	protected void onPostExecute(String unused) {
	pd.dismiss();
	if(authenticated == "exception")
	 {	
		 	System.out.println(exceptiontext);
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinuionPoll.this);
			builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
			builder.setMessage("Unable to connect to server, please contact the school.");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {		           		     
			public void onClick(DialogInterface dialog, int which) {
			}
			});
			builder.show();
			// Returning here keeps the later steps from reading poll fields that were never
			// filled.
			return;
	 }
	
	
	// With no poll, the dialog's OK closes the screen.
	if(Blank.equals("BLANK"))
	 {	
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinuionPoll.this);
	        builder.setMessage("No data found.");
	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {              
	        @Override
			public void onClick(DialogInterface dialog, int which) {
	        	finish();
	        }});      
	        builder.show();
	 }
	else
	{
		question.setText(Question);
		 totoption = new String[3];
	
	for (int j = 0; j < 3; j++)
	{
		 // Shifts by one, because newArray[0] holds the question text.
		 totoption[j] = newArray[j+1];
		 System.out.println("totoption[]="+totoption[j]);
		 
	}
	
	// "Done" means this member has already answered, so results are shown instead of the buttons.
	if(exitspollStatus.equals("Done"))
	{
		createpoll();
	}
	else
	{
	
		for(int i=0;i<3;i++)
	    {
	     
	        RadioButton radioButton = new RadioButton(ShowOpinuionPoll.this);
	         radioButton.setChecked(false);
	         radioButton.setText(totoption1[i]);
	        // Ids 0 to 2 double as indexes into totoption1 and as the answer sent to the server.
	        radioButton.setId(i);
	        radioButton.setTextSize(13.0f);
	        Rpoll.addView(radioButton);
	        radioButton.setOnClickListener(new View.OnClickListener() {
		            @Override
			        public void onClick(View v) {
		            	
	            		// Once results have been drawn, a further click shows this refusal, and
	            		// its OK closes the screen.
	            		if(counter4graph>0)
	    				{
	    					AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinuionPoll.this);
	    			        builder.setMessage("You can't share your opinion more than once.");
	    		        
	    			        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    			            		     
	    							@Override
	    							public void onClick(DialogInterface dialog, int which) {
	    								finish();
	    							}
	    			        });
	    			        
	    			        builder.show();		
	    				}
		            	else
		            	{
			            // Turns the clicked button into the answer string, e.g. "Can't Say" has id
			            // 2 and sends "2".
			            Selectoption=radioButton.getId();
			            System.out.println("RadioButton clicked"+Selectoption);
		            	
			            if(Selectoption==0)
			            {
			            	poll="0";
			            	System.out.println("poll1="+poll);
			            }
			            else if (Selectoption==1)
			            	{
			            	poll="1";
				            	System.out.println("poll1="+poll);
			            	}
			            else if (Selectoption==2)
		            	{
			            	poll="2";
			            	System.out.println("poll1="+poll);
		            	}
		            
		            // A new task is built on each click because an AsyncTask instance can be
		            // executed only once.
		            saveopinoion = new WorkerSaveOpinion();
					saveopinoion.execute();
				
	            }
	        	}
	        
	    	});
	}
	}
	}}}}
