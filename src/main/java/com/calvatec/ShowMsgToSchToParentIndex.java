/*
 * Shows a parent's screen for messages to the school: it reads the signed-in user's details from
 * Home.sp1, shows a welcome line and the school name, and picks which student roll number to use.
 * Two buttons open SendMessageToSchool and ShowMsgToSchToParent with the student details as
 * extras, both under request code 100. A result of 200 from either screen makes this one finish
 * with 200 too, so the code is passed further back. The logout button clears the stored login and
 * also returns 200, while the exit button returns 100.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowMsgToSchToParentIndex extends Activity
{	
	/**
	 * Filled in onCreate; Stdrollno, StdCode, StdClass and studentName are the values the two
	 * buttons forward as extras.
	 */
	String SchId, schoolname, category, firstName, lastName, fName, lName, memberType, mobileNum, membertype, TotalChild, ClassName,
     StudentRollno, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, Stdrollno, StdCode, StdClass, studentName; 
	
	TextView tv1, tv2;
	ImageView Lout, prev, nxt, exitBtn;
	Button sendAlert, viewAlert;
	
	/**
	 * These statics are shared by every instance: onCreate overwrites name and email each time,
	 * and the logout handler keeps its Home.splogin editor in Ed.
	 */
	public static String mobilenum;
	public static String email;
	static String regId;
    public static String name;
    public static SharedPreferences.Editor Ed;
	
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	int  totalSMS = 0, firstIndex = 1, lastIndex = 5;
    Boolean loginStatus,GCMPageStatus;
	/**
	 * Set in onStart and cleared again in onStop and onDestroy, so it is true only while an
	 * instance sits between onStart and onStop.
	 */
	static boolean active2;
		@Override
   public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
               	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
       setContentView(R.layout.msgtoschindexlayout);    
       //for exit button
       
       exitBtn = (ImageView) findViewById(R.id.imageView1);
       exitBtn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Result 100 lets the caller tell an exit apart from a logout, which returns 200.
			ShowMsgToSchToParentIndex.this.setResult(100);
			ShowMsgToSchToParentIndex.this.finish(); 	
		}
       });
       
       System.out.println("Inside SHOWSMS");
       cd = new ConnectionDetector(getApplicationContext()); 
		   // When offline, the view and exit buttons get listeners here; execution then goes on
		   // below in both cases, and the later assignments replace these listeners.
		   if(cd.isConnectingToInternet() == false)                             
		   { 			
			   viewAlert = (Button) findViewById(R.id.button2);
			   viewAlert.setOnClickListener(new OnClickListener() {
				    public void onClick(View v) 
				    {
				    	Intent myIntent = new Intent(ShowMsgToSchToParentIndex.this, ShowMsgToSchToParent.class);
			 	  	  	myIntent.putExtra("STDrollno", Stdrollno);
			 	  	    startActivityForResult(myIntent,100);
				    }
				});  
			   
			   exitBtn = (ImageView) findViewById(R.id.imageView1);
			   exitBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowMsgToSchToParentIndex.this.setResult(100);
					ShowMsgToSchToParentIndex.this.finish(); 	
				}
			   });
		   }
        	   System.out.println("Internet Connected");
        	   
        	   System.out.println("loginStatus = "+ loginStatus);
        	   
        	   tv1 = (TextView)findViewById(R.id.textView1);
        	   tv2 = (TextView)findViewById(R.id.textView2);
  
				  // The user fields are read only when the login flag is true; otherwise they keep
				  // their null defaults.
				  loginStatus = Home.sp1.getBoolean("login", false);
			        if (loginStatus == true)
			        {
			        	 firstName = Home.sp1.getString("fName", null);
		      			 lastName = Home.sp1.getString("lName", null);
		      			 mobileNum = Home.sp1.getString("mobilenum", null);
		      			 SchId = Home.sp1.getString("SchId", null);
		        	     schoolname = Home.sp1.getString("sch", null); // to display school name
		        	     name = Home.sp1.getString("usrname", null);
			             // Reads the mobilenum key, so email and mobileNum end up holding the same
			             // stored value.
			             email = Home.sp1.getString("mobilenum", null);
			             category = Home.sp1.getString("category", null);
			             ClassName = Home.sp1.getString("ClassName", null);
			             WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			             WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			             TotalChild = Home.sp1.getString("TotalChild", null);
			             System.out.println(TotalChild);
			             StudentRollno = Home.sp1.getString("StudentRollno", null);
			             System.out.println("Roll no is="+ StudentRollno);
			        }
			        // TotalChild must hold a decimal integer. For example, "1" takes the roll
			        // number saved at login, while "3" takes the roll number, code, class and name
			        // from the launching intent's extras.
			        if ( Integer.parseInt(TotalChild) < 2)
				       	{
				       		Stdrollno = StudentRollno;				       							
				    	}
				       else
				       	{
				       		Bundle b = getIntent().getExtras();
				    	    
				    	    // With no extras, all four student values stay null and are forwarded
				    	    // as null.
				    	    if (b != null)
				    	    {
					    	    Stdrollno = b.getString("STDrollno");
					    	    StdCode = b.getString("STDCode");
					    	    StdClass = b.getString("STDclass");
					    	    studentName = b.getString("STDName");
				    	    }
				       	}
			        System.out.println("schoolname="+ schoolname);
			        System.out.println("name+Phone="+ name+"/"+email);
		        	System.out.println("loginStatus SHOW"+loginStatus);
		        	
		        	 // String concatenation turns a missing name into the text null, giving
		        	 // "Welcome null null" when no login is stored.
		        	 String welcomename = "Welcome " + firstName + " " + lastName;
		        	 tv1.setText(welcomename);
		        	 tv2.setText(schoolname);
		        	 
		        	 System.out.println("schoolname="+ schoolname);
		        	 
		        	Lout = (ImageView)findViewById(R.id.imageView2);
		        	Lout.setOnClickListener(new OnClickListener() {
		        		
	     				public void onClick(final View arg0) {
	     				            AlertDialog.Builder builder = new AlertDialog.Builder(ShowMsgToSchToParentIndex.this);
	     				                    
	     				            builder.setMessage(R.string.logouttext);
	     				            
	     				            // With cancelable false, back and outside taps do not close
	     				            // the dialog, so the user has to pick OK or Cancel.
	     				            builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			     				        
	     				                public void onClick(final DialogInterface dialog, int id) {
	     				                	
	     				                	Ed = Home.splogin.edit();
	     				              	    Ed.putString("logout_status", "false");
	     				              	    Ed.commit();
	     				              	    
	     				              	    System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
	     				              	  
	     				              	    // The result is set before finish so that the caller's
	     				              	    // onActivityResult sees 200 and can close as well.
	     				              	    ShowMsgToSchToParentIndex.this.setResult(200);
	     				               SharedPreferences sp = ShowMsgToSchToParentIndex.this.getSharedPreferences("Login", 0);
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
	     			          		    // On commit the editor applies clear first, whatever the
	     			          		    // call order, and then the null puts, which remove keys,
	     			          		    // so the whole Login file ends up empty.
	     			          		    editor.clear();
				            			editor.commit();
	       								
	       								Home.usr1 =null;
	       				   
	       					   			Home.pass1 =null;
	       					   			System.out.println("before finish"+ Home.usr1);
	       					   			ShowMsgToSchToParentIndex.this.finish();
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
			           
		            // In the single-child case only Stdrollno is set, so STDCode, STDclass and
		            // STDName go out as null.
		            sendAlert = (Button) findViewById(R.id.button1);
				    sendAlert.setOnClickListener(new OnClickListener() {
					    public void onClick(View v) 
					    {
					    	Intent myIntent = new Intent(ShowMsgToSchToParentIndex.this, SendMessageToSchool.class);
				 	  	  	myIntent.putExtra("STDCode", StdCode);
				 	  	  	myIntent.putExtra("STDclass", StdClass);
				 	  	    myIntent.putExtra("STDrollno", Stdrollno);
				 	  	  	myIntent.putExtra("STDName", studentName);
				 	  	    startActivityForResult(myIntent,100);
				 	  	    
				    	}
				    }); 
				    
				    viewAlert = (Button) findViewById(R.id.button2);
				    viewAlert.setOnClickListener(new OnClickListener() {
					    public void onClick(View v) 
					    {
					    	Intent myIntent = new Intent(ShowMsgToSchToParentIndex.this, ShowMsgToSchToParent.class);
				 	  	  	myIntent.putExtra("STDrollno", Stdrollno);
				 	  	    startActivityForResult(myIntent,100);
			    		}
				    });  

	}
     /**
      * requestCode is not checked. Only 200 acts here, and any other result, 100 included, leaves
      * this screen open.
      */
     protected void onActivityResult(int requestCode, int resultCode,
	 	    Intent data) {
	 	  	    if(resultCode==200){
	 	  	    setResult(200);
	 	  	     finish();
	 	  	    }
	 	}
     @Override
    public void onBackPressed() {
	        finish();
	 
    }
    protected void onDestroy()
    {
 	    active2 = false;		
		 super.onDestroy();
    }		

	/**
	 * active2 is static and shared by all instances, so a second instance that starts while one is
	 * active clears the flag and finishes at once; the flag is cleared in onStop, so an instance
	 * that stops and starts again stays open.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (active2) {
        	active2 = false;
        	finish();
         } else
        	 active2 = true;			
	}

	/**
	 * Clearing the flag here lets the same instance pass the check in onStart when it comes back
	 * to the foreground.
	 */
	@Override
	public void onStop() {
		active2 = false;
		super.onStop();
	}
}
