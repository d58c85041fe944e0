-- Area core: login, the home grid, the push token, a parent's children.
-- Format: "-- method: Name rows|scalar", then SQL statements, each ending with ";" at the end of a line.
-- :Name binds the request's parameter Name as text (NULL where absent); :Paid is '1' once a test has called
-- SchoolServer.markPaid(un), else '0'. The answer comes from the last SELECT. Other "--" lines are comments.
-- A "%" answer must never end in an empty field (the app's split drops trailing empties).

-- method: SMSAuthentication scalar
-- Home.java: "false" for a wrong user name or password, "Not Paid" for right ones until the user is marked paid,
-- else 21 fields joined by "%": SchId, SchName, fName, lName, mobilenum, category, ClassName, WeekStartDay,
-- WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, StudentRollno ("0" = none), feebillstatus, alertstatus, MsgToSchstatus,
-- StudentCode (the user's own member code), classteacherStatus, Studentid (a student's own code, a parent's first
-- child's), Adminid, ClassId. ClassName, StudentRollno and ClassId are the student's or the parent's first child's;
-- a class teacher gets the class taught; anyone else "-", "0" and "0".
SELECT COALESCE((
	SELECT CASE WHEN :Paid <> '1' THEN 'Not Paid' ELSE
		m.ClientId || '%' || s.SchoolName || '%' || m.FirstName || '%' || m.LastName || '%' || m.MobileNo
		|| '%' || m.Category || '%' || COALESCE(k.ClassName, '-')
		|| '%' || s.WeekStartDay || '%' || s.WeekEnd1 || '%' || s.WeekEnd2 || '%' || s.WeekEnd3
		|| '%' || CASE m.Category
			WHEN 'Parent' THEN (SELECT CAST(COUNT(*) AS VARCHAR) FROM member c WHERE c.ParentCode = m.MemberCode)
			WHEN 'Student' THEN '1' ELSE '0' END
		|| '%' || COALESCE(ch.RollNo, '0')
		|| '%' || m.FeeBillStatus || '%' || m.AlertStatus || '%' || m.MsgToSchStatus || '%' || m.MemberCode
		|| '%' || CASE WHEN EXISTS (SELECT 1 FROM school_class t WHERE t.ClassTeacher = m.MemberCode) THEN '1' ELSE '0' END
		|| '%' || COALESCE(ch.MemberCode, m.MemberCode) || '%' || m.Adminid || '%' || COALESCE(k.ClassId, '0')
	END
	FROM member m
	JOIN school s ON s.ClientId = m.ClientId
	LEFT JOIN member ch ON ch.MemberCode = CASE m.Category WHEN 'Student' THEN m.MemberCode
		WHEN 'Parent' THEN (SELECT MIN(c.MemberCode) FROM member c WHERE c.ParentCode = m.MemberCode) END
	LEFT JOIN school_class k ON k.ClassId = COALESCE(ch.ClassId,
		(SELECT MIN(t.ClassId) FROM school_class t WHERE t.ClassTeacher = m.MemberCode))
	WHERE m.UserName = :un AND m.Password = :pass
), 'false');

-- method: DynamicButtonToAppsNew scalar
-- IndexPage.java: 35 fields joined by "%" (ShortName = the part after "@"): ClientId, SchoolName, project type,
-- the tile flags in school_tiles' order, with the compressed-image service path at 28 and the session at 33.
SELECT s.ClientId || '%' || s.SchoolName || '%' || s.ProjectType
	|| '%' || t.SMSStattus || '%' || t.NewsStattus || '%' || t.TimeTableStattus || '%' || t.alertStattus
	|| '%' || t.AssignmentStattus || '%' || t.ProgresAlertStattus || '%' || t.library || '%' || t.msgtoschool
	|| '%' || t.FeedueStattus || '%' || t.MessageFromParentStattus || '%' || t.PhotoGalleryStattus
	|| '%' || t.BusAlertStattus || '%' || t.BusDetail || '%' || t.Field16 || '%' || t.SMSCommunication
	|| '%' || t.Field18 || '%' || t.Calendar || '%' || t.Syllabus || '%' || t.Opinionpoll || '%' || t.ClassAttandance
	|| '%' || t.BusAttendance || '%' || t.FeeStructure || '%' || t.ParentBusAttendence || '%' || t.CompressImageGallery
	|| '%' || t.AssignmentDoneByStudent || '%' || s.CompressImagePath || '%' || t.Past_Question || '%' || t.AppliedLeave
	|| '%' || t.MCQ || '%' || t.Notice_circular_status || '%' || s.CurrentSession || '%' || t.contactUs
FROM school s JOIN school_tiles t ON t.ClientId = s.ClientId
WHERE s.ShortName = :ShortName;

-- method: AndroidUserdetails_FCM scalar
-- IndexPage.java: stores the user's push token (one row per UserId); the app ignores the answer.
MERGE INTO device_token (UserId, MobileNo, DeviceToken, Commmem_id) KEY (UserId)
	VALUES (:UserId, :MobileNo, :DeviceToken, :Commmem_id);
SELECT 'True';

-- method: ParentChildDetails rows
-- IndexPage, ApplyNewLeaveActivity and the old child pickers: one row per child of the parent UserId (full user
-- name); a user with none gets one row whose StudentName is 'BLANK'.
SELECT c.MemberCode AS StudentCode, c.FirstName || ' ' || c.LastName AS StudentName, k.ClassName,
	c.RollNo AS StudentRollNo, c.ClassId
FROM member p
JOIN member c ON c.ParentCode = p.MemberCode
JOIN school_class k ON k.ClassId = c.ClassId
WHERE p.UserName = :UserId
UNION ALL
SELECT 'BLANK', 'BLANK', 'BLANK', 'BLANK', 'BLANK'
WHERE NOT EXISTS (SELECT 1 FROM member p JOIN member c ON c.ParentCode = p.MemberCode WHERE p.UserName = :UserId)
ORDER BY StudentCode;
