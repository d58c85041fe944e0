-- Area messages: school SMS, alerts, news, notices and circulars, communication messages, messages to school.
-- Member codes, class ids and mobile numbers are those of the core area (no foreign keys across areas).
-- ReadStatus: "1" unread, "0" read, as the app reads it.

-- ShowSMS: one row per message and mobile number; RollNo NULL = for every child on that number (and staff).
CREATE TABLE sms (
	Messageid INT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	MobileNo VARCHAR(20) NOT NULL,
	RollNo VARCHAR(10),
	sms VARCHAR(1000) NOT NULL,
	SmsDate VARCHAR(20) NOT NULL,
	SmsTime VARCHAR(20) NOT NULL,
	ReadStatus VARCHAR(2) NOT NULL DEFAULT '1'
);

-- ShowAlert: one row per alert and mobile number. Name is the sender ("-" when none).
CREATE TABLE alert (
	MessageId INT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	MobileNo VARCHAR(20) NOT NULL,
	Name VARCHAR(100) NOT NULL,
	Sms VARCHAR(1000) NOT NULL,
	AlertDate VARCHAR(20) NOT NULL,
	AlertTime VARCHAR(20) NOT NULL,
	ReadStatus VARCHAR(2) NOT NULL DEFAULT '1'
);

-- ShowNews: the school's news; AttachStatus "Yes" = AndroidNewsUrl is a file to download, "No" = a page to open.
CREATE TABLE news (
	NewsId INT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	Subject VARCHAR(300) NOT NULL,
	NewsDate VARCHAR(20) NOT NULL,
	AndroidNewsUrl VARCHAR(500) NOT NULL,
	AttachStatus VARCHAR(3) NOT NULL
);

-- A news item read by a member (InsertReadStatusNews).
CREATE TABLE news_read (
	NewsId INT NOT NULL,
	MemberId VARCHAR(20) NOT NULL,
	PRIMARY KEY (NewsId, MemberId)
);

-- ShowNoticeCircular: Audience is a category ("Parent", "Student", "Faculty", "Staff/Owner") or "All";
-- ClassId, where set, limits a Parent/Student circular to that class.
CREATE TABLE circular (
	CircularId INT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	Subject VARCHAR(300) NOT NULL,
	URL VARCHAR(500) NOT NULL,
	Audience VARCHAR(20) NOT NULL DEFAULT 'All',
	ClassId VARCHAR(10)
);

-- A circular read by a member (InsertCircularDpsDubai).
CREATE TABLE circular_read (
	CircularId INT NOT NULL,
	Commmem_Id VARCHAR(20) NOT NULL,
	PRIMARY KEY (CircularId, Commmem_Id)
);

-- Communication messages (ShowComuicationMessageBox, ShowCommunictionURL, CommunicationReply).
-- FilePath and FileName are "~"-joined lists, or "NA" for no attachment.
CREATE TABLE comm_message (
	MId INT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	SenderCode VARCHAR(20) NOT NULL,
	Subject VARCHAR(300) NOT NULL,
	Body VARCHAR(4000) NOT NULL,
	FlashDate VARCHAR(20) NOT NULL,
	ExpiryDate VARCHAR(20),
	FilePath VARCHAR(2000) NOT NULL DEFAULT 'NA',
	FileName VARCHAR(1000) NOT NULL DEFAULT 'NA',
	ReplyTo INT
);

-- Who receives a communication message; StudentCode, where set, is the child it is about (a parent's StuCommId).
CREATE TABLE comm_recipient (
	MId INT NOT NULL,
	MemberCode VARCHAR(20) NOT NULL,
	StudentCode VARCHAR(20),
	ReadStatus VARCHAR(2) NOT NULL DEFAULT '1',
	PRIMARY KEY (MId, MemberCode)
);

-- A parent's message to the school about one child (SendMessageToSchool), and the school's reply
-- (msgfromparent); ReplyMessage NULL = not replied yet.
CREATE TABLE parent_message (
	MessageId INT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	UserId VARCHAR(100) NOT NULL,
	RollNo VARCHAR(10) NOT NULL,
	StudentCode VARCHAR(20) NOT NULL,
	ClassName VARCHAR(50),
	MessageText VARCHAR(2000) NOT NULL,
	SentDate VARCHAR(20) NOT NULL,
	SentTime VARCHAR(20) NOT NULL,
	ReplyMessage VARCHAR(2000),
	ReplyDate VARCHAR(20),
	ReplyTime VARCHAR(20)
);
