/*
 * Shows a school's bus routes, fetched from a SOAP web service, and lets the user either open one
 * route (passenger mode) or pick several routes and pass them on together (route mode). onCreate
 * checks the network, loads the user's details from the "Login" preferences or from intent extras,
 * and wires up the buttons. Each radio-button click runs a new WorkerTaskRoute, which fills the
 * RouteName and RouteId arrays in the background. Its onPostExecute then builds the list adapter
 * according to Flagbtn. A result code of 200 from a child activity is passed up, and the static
 * active3 flag together with onStart stops a second instance from staying open.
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
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BusAlert extends Activity
{
	/**
	 * Shared by all instances: onStart sets it, onDestroy clears it, and a newly started instance
	 * that finds it set finishes itself.
	 */
	static boolean active3=false;
	/**
	 * Per-instance marker that separates this instance's first onStart from later restarts, so an
	 * instance already showing is not finished when it comes back to the front.
	 */
	private boolean startedOnce;
	ProgressDialog show;
	ProgressDialog show2;
	ProgressDialog pd;
	SoapObject soapObject;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	 /**
	  * Endpoint settings, assigned in doInBackground before every request; being static, they are
	  * shared across instances.
	  */
	 private static String SOAP_ACTION;
	 private static String METHOD_NAME;
     private static String NAMESPACE;
     private static String URL;
     static String regId; 
	 /**
	  * Overwritten on every onCreate; email actually receives the mobile-number value, from the
	  * "mobilenum" preference or the "mobile" extra.
	  */
	 public static String name;
	   public static String email;
	   public static String mobilenum;
	

	//getting first name, last name, phone, category from parent menu
	ImageView exitBtn, Lout,getResult;
	String firstName,lastName,mobileNum,fName,lName,membertype,category,schoolname,usr1,memberType,ClassName;

	//text view for login label
	TextView tv1,tv2;
	
	/**
	 * Editor on Home.splogin, used only by the logout confirmation to write logout_status.
	 */
	public static SharedPreferences.Editor Ed;
	
	//variable to check checkbox
	boolean isChecked;
	
	//Radio button
	RadioButton sec,stu;
	
	CheckBox chk;
	// Task
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	/**
	 * loginStatus comes from the "login" preference and decides whether user fields are read from
	 * preferences or from intent extras.
	 */
	Boolean loginStatus,GCMPageStatus;
	
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	
	Handler handler,handler1;
	WebView mWebView;
    
    /**
     * SchId is sent as ClientId to the route service; Flagbtn is set by the radio buttons and
     * chooses the list mode in onPostExecute.
     */
    String SchId,Flagbtn;
    ListView listView;
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		

		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.busalertlayout);
		System.out.println("Inside busalertlayout");
		
		exitBtn = (ImageView)findViewById(R.id.imageView1);
				
		exitBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{	
				System.out.println("inside imgbtn");
				finish();
			}
		});

		  // Without a connection only the dialog is shown and its OK finishes the activity; none
		  // of the list or button listeners below are wired in that case.
		  cd = new ConnectionDetector(getApplicationContext());
		  if (!cd.isConnectingToInternet()) 
		  {
			   AlertDialog.Builder builder = new AlertDialog.Builder(BusAlert.this);     
				builder.setMessage("Please check your network connection or try again later")  .setPositiveButton("Ok",new DialogInterface.OnClickListener(){
					     public void onClick(DialogInterface dialog, int id) {
					         finish();
					     }  
				    	});
				   builder.show();
		  }
		  else // internet is connected
			{
				System.out.println("Internet Connected");
				
				System.out.println("loginStatus = "+loginStatus );
		
				
				tv1 = (TextView)findViewById(R.id.textView1);
				tv2 = (TextView)findViewById(R.id.textView2);
				
				// Reassigns the static Home.sp1 field, so Home sees this same preferences object.
				Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
				loginStatus = Home.sp1.getBoolean("login", false);
				
				 // for values from login page using sharedpreferences 
				if(loginStatus)
                {
					// The logged-in path also loads category, ClassName and week fields, which the
					// extras path below leaves null.
					usr1 = Home.sp1.getString("usrname", null);
					
					System.out.println("USER NAME IS="+usr1);
					
                    firstName = Home.sp1.getString("fName",null);
                    lastName=Home.sp1.getString("lName",null);
                    mobileNum=Home.sp1.getString("mobilenum", null);
                    SchId=Home.sp1.getString("SchId", null);
                    schoolname=Home.sp1.getString("sch", null);
                    name = Home.sp1.getString("fName",null);
            	    email = Home.sp1.getString("mobilenum", null);
            	    category = Home.sp1.getString("category", null);
            	    ClassName=Home.sp1.getString("ClassName", null);
            	    WeekStartDay=Home.sp1.getString("WeekStartDay", null);
            	    WeekEnd1=Home.sp1.getString("WeekEnd1", null);
            
                }
               else // for values from bus page through intent
                {
                	// Extras keys differ from the preference keys ("firstname", "lastname",
                	// "mobile"); this path assumes the caller supplied them.
                	Bundle b = getIntent().getExtras();
                    firstName = b.getString("firstname");
                    lastName = b.getString("lastname");
                    mobileNum = b.getString("mobile");
                    SchId=b.getString("SchId");
                    schoolname=b.getString("sch");
                    name = b.getString("firstname");
            	    email = b.getString("mobile");
                }
				
				System.out.println("schoolname="+schoolname);
				
				System.out.println("loginStatus SHOW" +loginStatus);
				
				 String username=firstName+" "+lastName;
				 
				 System.out.println( "firstName" + firstName + "lastName"+lastName);
				 // Display username on homepage
				tv1.setText("Welcome "+username);
				
				tv2.setText(schoolname);
				
				System.out.println("schoolname="+schoolname);
				
				sec=(RadioButton) findViewById(R.id.rb_pass);
		        stu=(RadioButton) findViewById(R.id.rb_route);
		        getResult=(ImageView)findViewById(R.id.but_sub);
		        // The submit button is only meaningful in route (multi-select) mode, so it stays
		        // hidden until the route button is pressed.
		        getResult.setVisibility(View.INVISIBLE);
		        sec.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                // Both buttons' states are set explicitly so exactly one shows as checked
		                // after a click.
		                sec.setChecked(true);
		                stu.setChecked(false);
		                Flagbtn="Passenger";
		                System.out.println("select" +Flagbtn);
		                // Every click starts a fresh task, so switching modes re-fetches the
		                // routes before the list is rebuilt.
		                workerRoute = new WorkerTaskRoute();
		    			workerRoute.execute();
		    			getResult.setVisibility(View.INVISIBLE);
		            }
		        });
		        stu.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	 sec.setChecked(false);
		                 stu.setChecked(true);
		                 Flagbtn="Route";
		                 System.out.println("select" +Flagbtn);
		                 workerRoute = new WorkerTaskRoute();
				    	 workerRoute.execute();
				    	 getResult.setVisibility(View.VISIBLE);
		            }
		        });
		        Lout = (ImageView)findViewById(R.id.imageView2);
				
				Lout.setOnClickListener(new View.OnClickListener() 
				{
				     @Override
				     public void onClick(View v) 
				     {
				         // Create a dialog builder.
				         AlertDialog.Builder builder2 = new AlertDialog.Builder(BusAlert.this);
			                // Non-cancelable, so the dialog can only be closed through OK or
			                // Cancel.
			                builder2.setMessage(R.string.logouttext);
			                builder2.setCancelable(false)
			                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                            public void onClick(DialogInterface dialog, int id) {
			                            	 Ed=Home.splogin.edit();
			          						Ed.putString("logout_status", "false");
			          						Ed.commit();
			          						 System.out.println("loginStatus OUTSIDE LOGOUT if" +loginStatus);
			                                // Result 200 tells the calling activity a logout
			                                // happened; onActivityResult here treats the same code
			                                // as a signal to finish.
			                                setResult(200);  
			                                System.out.println("loginStatus LOGOUT if" +loginStatus);
			                                System.out.println( "Inside login loginStatus"  +loginStatus);
			                   			 	// At commit the editor applies clear() first, whatever
			                   			 	// the call order, and then the puts. A null string put
			                   			 	// acts as a removal, so the file ends with only
			                   			 	// "login" set to false.
			                   			 	SharedPreferences.Editor ed=getSharedPreferences("Login", MODE_PRIVATE).edit();
			                   			 	ed.putString("pwd", null);
			                				ed.putString("usrname", null);
			                				ed.putString("sch", null);
			                				ed.putString("SchId", null);
			                				ed.putBoolean("login", false);
			                                ed.putString("fName", null);
			                                ed.putString("lName", null);
			                                ed.putString("mobilenum", null);
			                                ed.putString("category", null);
			                                ed.putString("ClassName", null);
			                                ed.putString("WeekStartDay", null);
			                                ed.putString("WeekEnd1", null);
			                                ed.putString("WeekEnd2", null);
			                                ed.putString("WeekEnd3", null);
			                                ed.putString("TotalChild", null);
			                                ed.putString("StudentRollno", null);
			                                ed.putString("feebillstatus", null);
			                                ed.putString("alertstatus", null);
			                                ed.putString("MsgToSchstatus", null);
			                				ed.clear();
			                				ed.commit();
			                				
			                			 	// Also clears the login values held in static fields
			                			 	// of Home.
			                			 	Home.usr1=null;
			                				Home.pass1=null;
			                				
			                				System.out.println("before finish" +Home.usr1 );
			                				
			                				 finish();
			                                
			                            }
			                        })
			                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			                            public void onClick(DialogInterface dialog, int id) {
			                                dialog.cancel();
			                          
			                            }
			                        });
			                 AlertDialog alert = builder2.create();
			                 alert.show();

				       }
					});				     
				   
					 	getResult.setOnClickListener(new View.OnClickListener() 
						{
  							public void onClick(View v) {	
					
  						// Get selected rows into a SparseBooleanArray
  						 SparseBooleanArray getpos = listView != null ? listView.getCheckedItemPositions() : null;
  						 int position=0;

  						// SparseBooleanArray to ArrayList
  						 ArrayList<String> outputStrArr = new ArrayList<String>();
  						 ArrayList<String> outputStrArrid = new ArrayList<String>();
  						 // The array can hold positions whose value is false (checked and then
  						 // unchecked), hence the valueAt test before collecting.
  						 for (int i = 0; getpos != null && i < getpos.size(); i++) {
  						   // Getting position of the item at the current index
  						   position = getpos.keyAt(i);
  						   // Checking is item at the position was checked
  						   if (getpos.valueAt(i)) {
  						     // Adding data from adapter
  						     outputStrArr.add(adapter.getItem(position));
  						     // RouteId shares indexes with RouteName, which is the adapter's data,
  						     // so the same position gives the matching id.
  						     outputStrArrid.add(RouteId[position]);
  						   }
  						 }
  						 if(outputStrArr.size() == 0)
  							{
  								  System.out.println("getCheckedItemPositions()");
  								  AlertDialog.Builder builder = new AlertDialog.Builder(BusAlert.this);     


  									builder.setMessage("Please Select The Route")  
  							    	.setPositiveButton("Ok",
  							            new DialogInterface.OnClickListener()    {
  							     // The OK button only dismisses the dialog; the user stays on the
  							     // list to make a choice.
  							     public void onClick(DialogInterface dialog, int id) {



  							         }  


  							    }); 
  									builder. show();  	
  								
  							}
  						 else
  						 {
  						 // Converting ArrayList to String Array  	
  						 String[] OutStrArray = new String[outputStrArr.size()];
  						 String[] OutStrArrayid = new String[outputStrArr.size()];
  						 for (int j = 0; j < outputStrArr.size(); j++) {
  							 OutStrArray[j] = outputStrArr.get(j);
  						   System.out.println("adapter.getItem(position)="+position);
  						   OutStrArrayid[j] = outputStrArrid.get(j);
  						   System.out.println("outputStrArrid["+j+"]"+OutStrArrayid[j]);
  						   System.out.println("outputStrArr["+j+"] "+OutStrArray[j]);
  						 }
  						 
  						 // Joins the selections with commas; for example ids "4","7" and names
  						 // "North","East" become IdAll "4,7" and RouteAll "North,East".
  						 String IdAll = OutStrArrayid[0];
  						 String RouteAll = OutStrArray[0];
  						 for (int j = 1; j < OutStrArrayid.length; j++)
  						 {
  						 IdAll = IdAll + "," + OutStrArrayid[j];
  						 RouteAll =  RouteAll + "," + OutStrArray[j];
  						 System.out.println("outputStrArrid"+OutStrArrayid.length);
  						 System.out.println("IdAll" + IdAll);
  						 System.out.println("RouteAll" +RouteAll);
  						 }
  					
  					// Request code 100; the result is handled in onActivityResult, where only code
  					// 200 has an effect.
  					Intent iv1 = new Intent(BusAlert.this, BusAlertMessage.class);
					iv1.putExtra("RTid",IdAll);
					iv1.putExtra("RTname",RouteAll);
					iv1.putExtra("PageFlag","Route");
					startActivityForResult(iv1, 100);
  						}
  							}
  							});

				}
	}
    /**
     * Replaced on every radio-button click; a new AsyncTask is needed each time because a task
     * instance can execute only once.
     */
    WorkerTaskRoute workerRoute;
    int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
    /**
     * Calls the SchoolBusRoute operation for SchId, storing route names and ids in the activity's
     * arrays. It then rebuilds the list in single or multiple choice mode.
     */
    private class WorkerTaskRoute extends AsyncTask<String, Void, String> {
		

		String name,authenticated,exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
	   

		@Override
		protected void onPreExecute()
		{
			// Indeterminate and non-cancelable; it stays up until onPostExecute dismisses it on
			// either outcome.
			pd = ProgressDialog.show(BusAlert.this, "", "Loading...", true, false);
			
			
		}

		@Override
		protected String doInBackground(String... args) 
		{	
			SOAP_ACTION ="http://tempuri.org/SchoolBusRoute";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolBusRoute";
			
			URL = "http://service.example/webservice/webservice_TimeTable.asmx";
		
			// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			
		//	  Property which holds input parameters
			System.out.println("\n ClientId="+SchId);
			request.addProperty("ClientId",SchId);
	

		//Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The dotNet flag makes ksoap2 encode parameters the way ASP.NET ASMX services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		System.out.println("Before try");
		
		try 
		{
			HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
			System.out.println("After HttpTransportSE");
			httpTransportSE.call(SOAP_ACTION, envelope);
			// Go through the result and find the value
			System.out.println("After HttpTransportSE");
			
			// The response must be a SoapObject whose children each carry RouteName and RouteId
			// properties; a cast or lookup failure lands in the catch block.
			SoapObject object = (SoapObject) envelope.getResponse();
			
			count=object.getPropertyCount();
			// Both arrays are sized to the child count so index o lines up across them; they are
			// written on the background thread and read on the UI thread after completion.
			RouteId= new String[count];
			RouteName= new String[count];
			System.out.println("count" + count);
			// Only logs; both branches go on to the same loop.
			if (object instanceof SoapObject) 
			{
				
			  System.out.println("xxxxxxxxxxxxSHOWSMS");
					
			}
			else
			{			
				
				System.out.println("sahkajshk");
			}	
			System.out.println("Before HashMap");
			for(int o = 0; o < count; o++)
			{
				
				soapObject = (SoapObject) object.getProperty(o);
				RouteName[o]=soapObject.getProperty("RouteName").toString();
				RouteId[o]=soapObject.getProperty("RouteId").toString();
			  
			} 
				
		}
		catch(Exception e)
		{
			// Any failure (network, cast or missing property) marks the result; on success
			// authenticated stays null and null is returned.
			authenticated = "exception";
			exceptiontext = "Exeption in bus alert"+e.toString();
		}
		
		return authenticated;
		}


		@Override
		protected void onPostExecute(String result)
		{
			pd.dismiss();
			// On the error path the list keeps whatever adapter it had before and only the
			// server-error dialog is shown.
			if (authenticated == "exception")
			{
				
				System.out.println( exceptiontext);
				
				AlertDialog.Builder builder2 = new AlertDialog.Builder(BusAlert.this);
				builder2.setIcon(R.drawable.errorred);
				builder2.setTitle("Server Error");
				builder2.setMessage("Unable to connect to server, please contact the school.");
				builder2.setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						
					}
				});
				builder2.show();
				
			}
			else if(Flagbtn.equals("Passenger"))
			{
				    listView =(ListView)findViewById( R.id.mylist);
					 // Single-choice rows: a tap opens the passenger screen directly instead of
					 // collecting selections.
					 adapter = new ArrayAdapter<String>(BusAlert.this,
				             android.R.layout.select_dialog_singlechoice, RouteName);
					  listView.setAdapter(adapter);
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				 	listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				    {
				      public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
				      {
				    	  // ArrayAdapter uses the position as the item id, so Selectindex equals
				    	  // the tapped position and indexes both arrays.
				    	  long value = parent.getItemIdAtPosition(position);
				    	  System.out.println("value=" + value);
				    	   int Selectindex = Integer.parseInt(String.valueOf(value));
				    	   System.out.println("RouteName=" + RouteName[Selectindex] );
				    	   System.out.println("RouteId=" + RouteId[Selectindex]);
				    	   // Opens the passenger view for the tapped route; its name and id go as
				    	   // "RotNAME" and "RotID".
				    	   Intent in=new Intent(BusAlert.this, PassengerbusAlert.class);
							in.putExtra("RotNAME", RouteName[Selectindex]);
							in.putExtra("RotID", RouteId[Selectindex]);
						   startActivityForResult(in,100);
				    	
				      }
				    });
					 
			}
			else
			{
				 // Multiple-choice rows: the checked positions are read later by the submit
				 // button's listener.
				 listView =(ListView)findViewById( R.id.mylist);
				 adapter = new ArrayAdapter<String>(BusAlert.this,
			             android.R.layout.simple_list_item_multiple_choice, RouteName);
				 listView.setAdapter(adapter);
				 listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				 listView.setAdapter(adapter);
			}
			
			}
    }
    ArrayAdapter<String> adapter;
    String[] RouteName;
	String[] RouteId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
       // A child returning 200 makes this activity return 200 and finish too, so the signal
       // unwinds through each activity that forwards it.
       if (resultCode == 200) {
    	  
           setResult(200);
           finish();
       }
    }

  
    /**
     * Finishes without calling setResult, so the caller receives the default cancelled result, not
     * 200.
     */
    public void onBackPressed() 
    {   
       finish();
    }
    @Override
    protected void onDestroy() 
    {
    	// Clearing the flag lets the next instance start normally.
    	active3=false; 
	    super.onDestroy();
	}
	@Override 
	  public void onStart() 
	{
	  super.onStart();
	  // Example: the first instance finds active3 false and sets it and startedOnce. A second
	  // instance started meanwhile finds active3 true with startedOnce false, clears the flag and
	  // finishes. When the first instance later restarts, startedOnce sends it to the else branch.
	  if(active3 && !startedOnce)
	  {
		  active3 = false;  
		  finish();
	  }
	  else
	  {
		  active3 = true;
		  startedOnce = true;
	  }
	}
}
