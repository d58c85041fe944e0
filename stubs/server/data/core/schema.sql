-- Area core: the school, its classes, its members (every login and every child), push tokens.
-- Every value is text, as the app reads it. Names are case-sensitive (DATABASE_TO_UPPER=FALSE).

-- One row per school. ShortName is the part after "@" in a user name (Home appends "@dpsshj").
CREATE TABLE school (
	ClientId VARCHAR(10) PRIMARY KEY,
	ShortName VARCHAR(20) NOT NULL UNIQUE,
	SchoolName VARCHAR(200) NOT NULL,
	ProjectType VARCHAR(10) NOT NULL DEFAULT '.net',       -- ".net" or "asp"
	WeekStartDay VARCHAR(20) NOT NULL DEFAULT 'Monday',
	WeekEnd1 VARCHAR(20) NOT NULL DEFAULT 'Saturday',
	WeekEnd2 VARCHAR(20) NOT NULL DEFAULT 'Sunday',
	WeekEnd3 VARCHAR(20) NOT NULL DEFAULT 'None',
	CurrentSession VARCHAR(20) NOT NULL DEFAULT '2026-2027',
	CompressImagePath VARCHAR(300) NOT NULL DEFAULT '${server}/webservice/WebService_GetCompressImages.asmx'
);

-- The tiles of IndexPage, one row per school: "1" or "2" shows a tile, "0" hides it.
-- Columns are named as IndexPage's "index" prefs keys; Field16 and Field18 are sent but never read.
CREATE TABLE school_tiles (
	ClientId VARCHAR(10) PRIMARY KEY,
	SMSStattus VARCHAR(2) NOT NULL DEFAULT '1',
	NewsStattus VARCHAR(2) NOT NULL DEFAULT '1',
	TimeTableStattus VARCHAR(2) NOT NULL DEFAULT '1',
	alertStattus VARCHAR(2) NOT NULL DEFAULT '1',
	AssignmentStattus VARCHAR(2) NOT NULL DEFAULT '1',
	ProgresAlertStattus VARCHAR(2) NOT NULL DEFAULT '1',
	library VARCHAR(2) NOT NULL DEFAULT '1',
	msgtoschool VARCHAR(2) NOT NULL DEFAULT '1',
	FeedueStattus VARCHAR(2) NOT NULL DEFAULT '1',
	MessageFromParentStattus VARCHAR(2) NOT NULL DEFAULT '1',
	PhotoGalleryStattus VARCHAR(2) NOT NULL DEFAULT '1',
	BusAlertStattus VARCHAR(2) NOT NULL DEFAULT '1',
	BusDetail VARCHAR(2) NOT NULL DEFAULT '1',
	Field16 VARCHAR(2) NOT NULL DEFAULT '1',
	SMSCommunication VARCHAR(2) NOT NULL DEFAULT '1',
	Field18 VARCHAR(2) NOT NULL DEFAULT '1',
	Calendar VARCHAR(2) NOT NULL DEFAULT '1',
	Syllabus VARCHAR(2) NOT NULL DEFAULT '1',
	Opinionpoll VARCHAR(2) NOT NULL DEFAULT '1',
	ClassAttandance VARCHAR(2) NOT NULL DEFAULT '1',
	BusAttendance VARCHAR(2) NOT NULL DEFAULT '1',
	FeeStructure VARCHAR(2) NOT NULL DEFAULT '1',
	ParentBusAttendence VARCHAR(2) NOT NULL DEFAULT '1',
	CompressImageGallery VARCHAR(2) NOT NULL DEFAULT '1',
	AssignmentDoneByStudent VARCHAR(2) NOT NULL DEFAULT '1',
	Past_Question VARCHAR(2) NOT NULL DEFAULT '1',
	AppliedLeave VARCHAR(2) NOT NULL DEFAULT '1',
	MCQ VARCHAR(2) NOT NULL DEFAULT '1',
	Notice_circular_status VARCHAR(2) NOT NULL DEFAULT '1',
	contactUs VARCHAR(2) NOT NULL DEFAULT '1',
	FOREIGN KEY (ClientId) REFERENCES school (ClientId)
);

-- A class section. ClassName has three words ("Class 5 A"): screens show words 2 and 3, some send words 1 and 2.
CREATE TABLE school_class (
	ClassId VARCHAR(10) PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL REFERENCES school (ClientId),
	ClassName VARCHAR(50) NOT NULL,
	ClassTeacher VARCHAR(20)                                  -- MemberCode of the class teacher
);

-- Every member of the school: a login (UserName "<user>@<ShortName>") and/or a student.
-- Category: Parent, Student, Faculty or Staff/Owner (the only ones Home admits).
-- A student has ClassId and RollNo; a parent's children have ParentCode = the parent's MemberCode.
CREATE TABLE member (
	MemberCode VARCHAR(20) PRIMARY KEY,                       -- the app's StudentCode / CommMemId
	ClientId VARCHAR(10) NOT NULL REFERENCES school (ClientId),
	UserName VARCHAR(100) UNIQUE,
	Password VARCHAR(100),
	FirstName VARCHAR(100) NOT NULL,
	LastName VARCHAR(100) NOT NULL,
	MobileNo VARCHAR(20) NOT NULL,
	Category VARCHAR(20) NOT NULL,
	ClassId VARCHAR(10) REFERENCES school_class (ClassId),
	RollNo VARCHAR(10),
	ParentCode VARCHAR(20) REFERENCES member (MemberCode),
	FeeBillStatus VARCHAR(2) NOT NULL DEFAULT '1',
	AlertStatus VARCHAR(2) NOT NULL DEFAULT '1',
	MsgToSchStatus VARCHAR(2) NOT NULL DEFAULT '1',
	Adminid VARCHAR(2) NOT NULL DEFAULT '0'
);

-- Push tokens sent by AndroidUserdetails_FCM, one row per user.
CREATE TABLE device_token (
	UserId VARCHAR(100) PRIMARY KEY,
	MobileNo VARCHAR(20),
	DeviceToken VARCHAR(500),
	Commmem_id VARCHAR(20)
);
