-- Area academics: time-table, assignments (content, each student's read/submit status), syllabus (.net and
-- month-wise), past question papers, objective (MCQ) papers, the school calendar and the opinion poll.
-- Every value is text, as the app reads it (dates of the calendar excepted). No foreign keys to other areas.

-- One period of a class's day (Day as the app sends it, "MONDAY"); FacultyCode is the teacher's MemberCode.
CREATE TABLE ac_period (
	ClassId VARCHAR(10) NOT NULL,
	WeekDay VARCHAR(20) NOT NULL,
	SortNo INT NOT NULL,
	Period VARCHAR(50) NOT NULL,
	StartTime VARCHAR(10) NOT NULL,
	EndTime VARCHAR(10) NOT NULL,
	Subject VARCHAR(100) NOT NULL,
	FacultyCode VARCHAR(20) NOT NULL,
	FacultyName VARCHAR(100) NOT NULL
);

-- An assignment, note or power point (ContentTypeId 1, 2, 3) posted by a teacher to a class for a subject.
CREATE TABLE ac_content (
	ContentId VARCHAR(10) PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	ClassId VARCHAR(10) NOT NULL,
	ContentTypeId VARCHAR(2) NOT NULL,
	Type VARCHAR(50) NOT NULL,
	SubjectId VARCHAR(10) NOT NULL,
	Subject VARCHAR(100) NOT NULL,
	PaperName VARCHAR(200) NOT NULL,
	FilePath VARCHAR(300) NOT NULL,
	DateFrom VARCHAR(20) NOT NULL,
	DateTo VARCHAR(20) NOT NULL,
	PostedBy VARCHAR(20) NOT NULL                             -- the teacher's MemberCode
);

-- A student's status of one content: ReadStatus "Yes"/"No", SubmitStatus "Done"/"Pending". No row = "No"/"Pending".
CREATE TABLE ac_content_status (
	ContentId VARCHAR(10) NOT NULL,
	MemberCode VARCHAR(20) NOT NULL,
	ReadStatus VARCHAR(5) NOT NULL DEFAULT 'No',
	SubmitStatus VARCHAR(10) NOT NULL DEFAULT 'Pending',
	PRIMARY KEY (ContentId, MemberCode)
);

-- A subject a teacher teaches in a class section (the teacher's assignment check).
CREATE TABLE ac_teaching (
	FacultyCode VARCHAR(20) NOT NULL,
	ClassId VARCHAR(10) NOT NULL,
	SubjectId VARCHAR(10) NOT NULL,
	SubjectName VARCHAR(100) NOT NULL
);

-- .net syllabus: a class's subjects (SyllabusClassId is the grade, ClassSectionId the school_class row) and
-- the chapters per subject and month.
CREATE TABLE ac_syllabus_subject (
	ClientId VARCHAR(10) NOT NULL,
	ClassSectionId VARCHAR(10) NOT NULL,
	SyllabusClassId VARCHAR(10) NOT NULL,
	SubjectId VARCHAR(10) NOT NULL,
	SubjectName VARCHAR(100) NOT NULL
);
CREATE TABLE ac_syllabus (
	ClientId VARCHAR(10) NOT NULL,
	SyllabusClassId VARCHAR(10) NOT NULL,
	SubjectId VARCHAR(10) NOT NULL,
	MonthNo VARCHAR(2) NOT NULL,
	MonthName VARCHAR(20) NOT NULL,
	SortNo INT NOT NULL,
	ChapterName VARCHAR(200) NOT NULL,
	TopicName VARCHAR(200) NOT NULL,
	SubTopicName VARCHAR(200) NOT NULL,
	Name VARCHAR(100) NOT NULL                                -- who composed it
);

-- Month-wise ("asp") syllabus: one text (HTML) per class, month and subject.
CREATE TABLE ac_syllabus_month (
	ClientId VARCHAR(10) NOT NULL,
	ClassName VARCHAR(50) NOT NULL,
	SortNo INT NOT NULL,
	MonthNo VARCHAR(2) NOT NULL,
	MonthName VARCHAR(20) NOT NULL,
	Subject VARCHAR(100) NOT NULL,
	Topic VARCHAR(2000),                                      -- NULL = subject listed, syllabus not yet defined
	ComposedBy VARCHAR(100) NOT NULL
);

-- Past question papers; ClassName has two words ("Class 5"). FileType "No" = a link opened in the browser.
CREATE TABLE ac_past_paper (
	Session VARCHAR(20) NOT NULL,
	ClassName VARCHAR(50) NOT NULL,
	Examination VARCHAR(100) NOT NULL,
	SortNo INT NOT NULL,
	Subject VARCHAR(100) NOT NULL,
	Papertitle VARCHAR(200) NOT NULL,
	DateFrom VARCHAR(20) NOT NULL,
	Status VARCHAR(5) NOT NULL,
	FileType VARCHAR(10) NOT NULL,
	UrlTodownload VARCHAR(300) NOT NULL
);

-- Objective papers assigned to a class, and a student's attempt (answers as comma lists).
CREATE TABLE ac_mcq_paper (
	PaperId VARCHAR(10) PRIMARY KEY,
	ClassId VARCHAR(10) NOT NULL,
	PaperName VARCHAR(200) NOT NULL,
	Subject VARCHAR(100) NOT NULL,
	PaperTime VARCHAR(20) NOT NULL,
	StartDate VARCHAR(20) NOT NULL,
	EndDate VARCHAR(20) NOT NULL
);
CREATE TABLE ac_mcq_attempt (
	PaperId VARCHAR(10) NOT NULL,
	StudentId VARCHAR(20) NOT NULL,
	AttemptedExamDate VARCHAR(20) NOT NULL,
	PositionInMyClass VARCHAR(10) NOT NULL,
	PositionInEntireClass VARCHAR(10) NOT NULL,
	StudentAnswer VARCHAR(200) NOT NULL,
	CorrectAnswer VARCHAR(200) NOT NULL,
	QuestionUrl VARCHAR(2000) NOT NULL,
	StudentAnswerStatus VARCHAR(200) NOT NULL,
	PRIMARY KEY (PaperId, StudentId)
);

-- The school calendar: events and holidays by date.
CREATE TABLE ac_calendar (
	ClientId VARCHAR(10) NOT NULL,
	EventDate DATE NOT NULL,
	Category VARCHAR(50) NOT NULL,
	Description VARCHAR(200) NOT NULL                         -- ' ' = none
);

-- The opinion poll: the open question of a school and each member's answer ("0" Yes, "1" No, "2" Can't Say).
CREATE TABLE ac_poll (
	OPId VARCHAR(10) PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	Question VARCHAR(500) NOT NULL,
	IsOpen VARCHAR(1) NOT NULL DEFAULT '1'
);
CREATE TABLE ac_poll_answer (
	OPId VARCHAR(10) NOT NULL,
	MemberId VARCHAR(20) NOT NULL,
	Result VARCHAR(1) NOT NULL,
	PRIMARY KEY (OPId, MemberId)
);
