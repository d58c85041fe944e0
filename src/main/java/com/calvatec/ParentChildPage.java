/*
 * Shows a welcome header and one button per child of the logged-in user, then opens the feature
 * screen chosen earlier for whichever child is tapped. onCreate reads the login profile from
 * Home.sp1 and the child list from IndexPage.sp2 under index-suffixed keys. It then calls
 * creatbutton, which builds the buttons, copies the child data into the transalert preferences and
 * closes the loading dialog. The screen to open comes from the btnName preference, which the
 * previous screen is expected to set. Result codes 100 and 200 from child screens are passed back
 * up and close this page, and logout clears the stored login data before returning 200.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

public class ParentChildPage extends Activity {
	public static String name;
	/**
	 * Despite its name, email is loaded from the mobilenum preference in onCreate.
	 */
	public static String email;
	static String regId;
	String SchId;
	String category;
	String ClassName;
	String WeekStartDay;
	String WeekEnd1, WeekEnd2, WeekEnd3;
	String TotalChild;
	/**
	 * Parallel arrays with one slot per child, sized from TotalChild; slot i of every array
	 * describes the same child, whose button gets id i.
	 */
	String[] StudentCode, StudentName, ClaName, StudentRollNo,Studentclassid;
	String schoolname;
	
	TextView tv1;
	TextView tv2;
	ProgressDialog pd;
	String firstName;
	String lastName;
	String fName;
	String lName;
	String membertype;
	String memberType;
	String mobileNum;
	String StudentRollno;

	/**
	 * Point at the transalert preferences once creatbutton runs; the logout handler reassigns Ed
	 * to an editor of Home.splogin.
	 */
	public static SharedPreferences sp2;
	public static Editor Ed;
	/**
	 * Feature key read from btnName; each child button compares it against fixed names to pick the
	 * screen to start.
	 */
	String buttonName;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	// Internet Connection detector
	ConnectionDetector cd;

	public static String mobilenum;
	String stuname;
	String stuclass;
	String stucode;
	String sturollno;
	private static String URL;
	private static String NAMESPACE;

	Boolean loginStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside busparentchild");

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.parentchildpagelayout);
		System.out.println("after view created");
		// Needs to be non-null, because every child button calls buttonName.equals when tapped.
		buttonName = IndexPage.sp2.getString("btnName", null);
		System.out.println("Inside Parent Child for Fee");
		// Non-cancelable loading dialog; creatbutton dismisses it once the buttons are built.
		pd = ProgressDialog.show(ParentChildPage.this, "", "Loading...", true,
				false);
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		// Printed before the assignment below, so on a fresh instance this shows null.
		System.out.println("loginStatus = " + loginStatus);
		int i = 0;

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		// Profile fields are read only while the login flag is true. The code below parses
		// TotalChild unconditionally, and Integer.parseInt throws NumberFormatException on null,
		// so this page needs a logged-in profile.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {

			firstName = Home.sp1.getString("fName", null);

			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name" + name);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		// The detailed header is used only for fewer than two children with a Student or Parent
		// category, matched ignoring case. For example, TotalChild "1", category "parent", roll
		// "12" and class "Class X A" give "WELCOME F L (12 | X A)" for first name F and last name
		// L. When TotalChild is 2 or more, category is never read here.
		if (Integer.parseInt(TotalChild) < 2
				&& (category.equalsIgnoreCase("Student") || category
						.equalsIgnoreCase("Parent"))) {
			// The class name is split on whitespace and the second and third pieces are shown. For
			// example, "Class X A" gives "X A"; missing pieces are shown as empty.
			String[] classfrag = ClassName.split("\\s+");
			String welcome = "WELCOME " + firstName + " " + lastName + " " + "("
					+""+StudentRollno+" | "+(classfrag.length > 1 ? classfrag[1] : "")+" "+(classfrag.length > 2 ? classfrag[2] : "")+")";
			tv1.setText(welcome);
		} else {

			String welcome = "WELCOME " + firstName + " " + lastName;
			tv1.setText(welcome);
		}
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		// Arrays are sized from TotalChild: "0" gives empty arrays and no buttons, and a negative
		// value throws NegativeArraySizeException.
		StudentCode = new String[Integer.parseInt(TotalChild)];
		StudentName = new String[Integer.parseInt(TotalChild)];
		ClaName = new String[Integer.parseInt(TotalChild)];
		StudentRollNo = new String[Integer.parseInt(TotalChild)];
		Studentclassid=new String[Integer.parseInt(TotalChild)];

		System.out.println(" connected to internet");
		// Slot i is loaded from the keys SC, SN, CN, SRN and Sclassid with i appended, for example
		// SC0 and SN0 for the first child; absent keys leave null.
		for (i = 0; i < Integer.parseInt(TotalChild); i++) {
			System.out.println(" inside for");
			StudentCode[i] = IndexPage.sp2.getString("SC" + i, null);
			StudentName[i] = IndexPage.sp2.getString("SN" + i, null);
			ClaName[i] = IndexPage.sp2.getString("CN" + i, null);
			StudentRollNo[i] = IndexPage.sp2.getString("SRN" + i, null);
			Studentclassid[i]=IndexPage.sp2.getString("Sclassid" + i, null);
			
			System.out.println("StudentCode[i]=" + StudentCode[i]);
			System.out.println("StudentName[i]=" + StudentName[i]);
			System.out.println("ClaName[i]=" + ClaName[i]);
			System.out.println("StudentRollNo[i]=" + StudentRollNo[i]);
			System.out.println("studentclassid id--kjdfhj-----"+Studentclassid[i]);
		}
		// Guarded so that an empty child list prints null instead of throwing
		// ArrayIndexOutOfBoundsException.
		System.out.println(" inside for000000=" + (StudentCode.length > 0 ? StudentCode[0] : null));

		// Must run after the arrays are filled, because each button copies its slot's values when
		// it is created.
		creatbutton();

		String usrname1 = name;

		System.out.println("getchild called");

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both branches only finish this page, without setting a result.
				if (Integer.parseInt(TotalChild) < 2) {
					finish();
				}

				else {
					finish();
				}
			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ParentChildPage.this);
				builder.setMessage(R.string.logouttext);
				// setCancelable(false) stops back presses and outside taps from closing the
				// dialog, so the user has to choose OK or Cancel.
				builder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Ed = Home.splogin.edit();
								Ed.putString("logout_status","false");
								Ed.commit();
								System.out
										.println("loginStatus OUTSIDE LOGOUT if"
												+ loginStatus);
								// Result 200 tells the caller to close too; it is the same code
								// this page forwards in onActivityResult.
								setResult(200);
								// Clears the Login preferences, including the login flag, so a
								// later start does not see a logged-in profile.
								SharedPreferences sp1 = getSharedPreferences(
										"Login", 0);

								Editor spedit1 = sp1.edit();
								spedit1.putString("pwd", null);
								spedit1.putString("usrname", null);
								spedit1.putString("sch", null);
								spedit1.putString("SchId", null);
								spedit1.putBoolean("login", false);
								spedit1.putString("fName", null);
								spedit1.putString("lName", null);
								spedit1.putString("mobilenum", null);
								spedit1.putString("category", null);
								spedit1.putString("ClassName", null);
								spedit1.putString("WeekStartDay", null);
								spedit1.putString("WeekEnd1", null);
								spedit1.putString("TotalChild", null);
								spedit1.commit();
								Home.usr1 = null;
								Home.pass1 = null;
								System.out.println("before finish"
										+ Home.usr1);
								
								SharedPreferences sp2 = getSharedPreferences(
										"transalert", 0);
								Editor Ed4 = sp2.edit();
								// Only the SC keys are cleared, once for each child counted by
								// TotalChild; the other per-child keys remain in transalert.
								for(int i=0;i<Integer.parseInt(TotalChild);i++)
								{
								Ed4.putString("SC" + i, null);
								}
								Ed4.commit();
								finish();

							}
						})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});

	}

	/**
	 * For each child, adds a full-width button labelled "name (class)" whose id is its index, then
	 * a blank spacer button, and wires a tap handler to that child's values. For TotalChild "2"
	 * the layout gains four views: child 0, spacer, child 1, spacer.
	 */
	public void creatbutton() {

		sp2 = getSharedPreferences("transalert", 0);
		Ed = sp2.edit();
		LinearLayout layout = (LinearLayout) findViewById(R.id.main);

		layout.setGravity(Gravity.CENTER);
		System.out.println("for loop for dynamic button");
		for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
			System.out.println("total child in loop"
					+ Integer.parseInt(TotalChild));
			LinearLayout.LayoutParams exitbutton = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			Button exitbutton1 = new Button(this);
			// The id is the loop index. The final copies below pin slot i for the listener,
			// because the loop variable itself cannot be captured by the anonymous class.
			exitbutton1.setId(i);
			final int id = exitbutton1.getId();
			final String StdCode = StudentCode[i];
			final String StdClass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];
			final String stuclassid=Studentclassid[i];
			final String stname=StudentName[i];
			exitbutton1.setText(StudentName[i] + " (" + ClaName[i] + ")");
			System.out.println("i=" + i);
			exitbutton1
					.setBackgroundResource(R.drawable.parent_childbutton);
			exitbutton1.setTextColor(Color.parseColor("#034262"));
			System.out.println("exitbutton");
			layout.addView(exitbutton1, exitbutton);
			System.out.println("params");
			Button exitbutton11 = (Button) findViewById(id);
			System.out.println("Button");
			exitbutton11.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Dispatches on buttonName. Each branch starts a different screen with the
					// child's code, class and roll number, and some branches add extras such as
					// the whole StudentCode array, the class id or the name. A name that matches
					// no branch does nothing.
					if (buttonName.equals("SMS")) {
						Intent intent1 = new Intent(ParentChildPage.this,
								ShowSMS.class);
						intent1.putExtra("STDrollno", Stdrollno);
						intent1.putExtra("STDCode", StdCode);
						intent1.putExtra("STDclass", StdClass);
						intent1.putExtra("STDCodeArr", StudentCode);
						System.out.println("STDCodeArr" + StudentCode);
						
						// Every branch uses request code 100; onActivityResult looks only at the
						// result code.
						startActivityForResult(intent1, 100);
					} else if (buttonName.equals("MCQ")) {
						Intent intent1 = new Intent(ParentChildPage.this,
								ShowMCQ.class);
						intent1.putExtra("STDclass", StdClass);
						intent1.putExtra("STDCode", StdCode);
						intent1.putExtra("STDrollno", Stdrollno);
						intent1.putExtra("Stdclassid", stuclassid);
						startActivityForResult(intent1, 100);
					}
					else if (buttonName.equals("CommunicationMessage")) {
						Intent intent1 = new Intent(ParentChildPage.this,
								ShowComuicationMessageBox.class);
						intent1.putExtra("STDCode", StdCode);
						intent1.putExtra("STDrollno", Stdrollno);
						intent1.putExtra("STDclass", StdClass);
						startActivityForResult(intent1, 100);
					}
					else if (buttonName.equals("FeeDue")) {
						Intent intent1 = new Intent(ParentChildPage.this,
								Showfeebill.class);
						intent1.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno"+Stdrollno);
						intent1.putExtra("STDCode", StdCode);
						System.out.println("STDCode"+StdCode);
						intent1.putExtra("STDclass", StdClass);
						System.out.println("STDclass"+StdClass);
						startActivityForResult(intent1, 100);
					}
					else if (buttonName.equals("TimeTable")) {
						Intent intent1 = new Intent(ParentChildPage.this,
								ShowTimeTable.class);
						intent1.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno"+Stdrollno);
						intent1.putExtra("STDCode", StdCode);
						System.out.println("STDCode"+StdCode);
						intent1.putExtra("STDclass", StdClass);
						System.out.println("STDclass"+StdClass);
						startActivityForResult(intent1, 100);
					}
					else if (buttonName.equals("MessageToSchool")) {
						Intent intent1 = new Intent(ParentChildPage.this,
								ShowMsgToSchToParentIndex.class);
						intent1.putExtra("STDrollno", Stdrollno);
						intent1.putExtra("STDclass", StdClass);
						intent1.putExtra("STDCode", StdCode);
						// Only this screen also receives the child's name.
						intent1.putExtra("STDName", stname);
						startActivityForResult(intent1, 100);
					}
					else if (buttonName.equals("ProgressAlertReport")) {
						Intent intent1 = new Intent(ParentChildPage.this,
								ShowProgAlertForParent.class);
						intent1.putExtra("STDrollno", Stdrollno);
						intent1.putExtra("STDclass", StdClass);
						intent1.putExtra("STDCode", StdCode);
						startActivityForResult(intent1, 100);
					}
					else if(buttonName.equals("BusAlertParent")){
						Intent intent1=new Intent(ParentChildPage.this,BusAlertForParent.class);
						intent1.putExtra("STDrollno", Stdrollno);
						intent1.putExtra("STDCode", StdCode);
						intent1.putExtra("STDclass", StdClass);
						intent1.putExtra("STDCodeArr", StudentCode);
						startActivityForResult(intent1, 100);
					}
					else if(buttonName.equals("BusDetailparent")){
						Intent i=new Intent(ParentChildPage.this,ShowbusDetails.class);
						i.putExtra("STDrollno", Stdrollno);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDCodeArr", StudentCode);
						startActivityForResult(i, 100);
					}
					else if(buttonName.equals("Assignment_prev")){
						Intent i=new Intent(ParentChildPage.this,Assignment_PREVIOUS.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						startActivityForResult(i, 100);
					}
					else if(buttonName.equals("Assignment_mark")){
						Intent i=new Intent(ParentChildPage.this,Assignment.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						startActivityForResult(i, 100);
					}
					else if(buttonName.equals("FeeStructure")){
						Intent i=new Intent(ParentChildPage.this,ShowfeeStructure.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						startActivityForResult(i, 100);
					}
					else if(buttonName.equals("ParentTransport")){
						Intent i=new Intent(ParentChildPage.this,Parent_TransportAttendance.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						startActivityForResult(i, 100);
					}
					else if(buttonName.equals("Syllabus")){
						Intent i=new Intent(ParentChildPage.this,ShowSyllabus.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						startActivityForResult(i, 100);
					}
					else if(buttonName.equals("Syllabus_asp")){
						Intent i=new Intent(ParentChildPage.this,ShowSyllabus_ASP_MonthWise.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						startActivityForResult(i, 100);
					}
					else if(buttonName.equals("PastQuestion")){
						Intent i=new Intent(ParentChildPage.this,PastQuestion_Paper.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						startActivityForResult(i, 100);
					}
					else if(buttonName.equals("NoticeCircular")){
						Intent i=new Intent(ParentChildPage.this,ShowNoticeCircular.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDCode"+StdCode);
						
						startActivityForResult(i, 100);
					}
					
				}
			});
			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams exitbutton2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			System.out.println("Button");
			// Spacer with a blank background, laid out with the same full-width params as the
			// child button and given no listener.
			Button exitbutton3 = new Button(this);
			exitbutton3.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");
			layout.addView(exitbutton3, exitbutton);
			Button exitbutton12 = (Button) findViewById(id);

			System.out.println("i=" + i);
			// Copies this child's code, name, class and roll number into transalert under the same
			// index-suffixed key names used when reading, and commits once per child.
			Ed.putString("SC" + i, StudentCode[i]);
			Ed.putString("SN" + i, StudentName[i]);
			Ed.putString("CN" + i, ClaName[i]);
			Ed.putString("SRN" + i, StudentRollNo[i]);
			Ed.putString("Sclassid",Studentclassid[i]);
			Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="
					+ sp2.getString("SC" + i, null));
			System.out.println("ParentChildFeebill");
			// Dismissed on every pass; only the first call has an effect, and the call after the
			// loop is the one that closes the dialog when TotalChild is 0.
			pd.dismiss();

		}
		pd.dismiss();
	}

	ImageView exitBtn;
	ImageView Lout;

	/**
	 * A child screen returning 200 (the code this page's own logout sets) or 100 makes this page
	 * return the same code and close, passing it further up the stack. Any other result code
	 * leaves the page open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();

		}
		else if (resultCode == 100) {if(resultCode==100)
			{
				setResult(100);
				finish();
		}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	SoapObject soapObject;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
}
