-- Area progress: progress alerts, class attendance, leave. Format as in core/methods.sql.
-- (ParentChildDetails, which ApplyNewLeaveActivity calls for the ward list, is core's.)

-- method: StudentClassDetails rows
-- StudentprogressAlert (and the unreachable ProgressAlert): the sections the class teacher UserId (full user name)
-- teaches: Class = ClassName, SectionId = ClassId; none gives one row whose Class is 'Blank'.
SELECT k.ClassName AS Class, k.ClassId AS SectionId
FROM member t JOIN school_class k ON k.ClassTeacher = t.MemberCode
WHERE t.UserName = :UserId
UNION ALL
SELECT 'Blank', 'Blank'
WHERE NOT EXISTS (SELECT 1 FROM member t JOIN school_class k ON k.ClassTeacher = t.MemberCode WHERE t.UserName = :UserId)
ORDER BY SectionId;

-- method: StudentDetails rows
-- StudentprogressAlert: the students of section ClassId, by roll number.
SELECT m.FirstName || ' ' || m.LastName AS SFullName, m.RollNo, m.MobileNo
FROM member m
WHERE m.ClientId = :ClientId AND m.ClassId = :ClassId AND m.Category = 'Student'
ORDER BY CAST(m.RollNo AS INT);

-- method: ProgressAlertInsert scalar
-- ProgressMessage: one alert row per student; SRollNo, StudentName and MobileNo are comma lists in the same order
-- (the section path sends '' for the first two: one row for the section, roll '').
-- Answers "1" once the rows are kept, "0" for an empty message.
INSERT INTO progress_alert (ClientId, SentBy, SectionId, ClassName, RollNo, StudentName, MobileNo, MessageText)
SELECT :ClientId, :SentBy, :SectionId, :ClassName,
	COALESCE(REGEXP_SUBSTR(',' || COALESCE(:SRollNo, ''), ',([^,]*)', 1, r.X, '', 1), ''),
	COALESCE(REGEXP_SUBSTR(',' || COALESCE(:StudentName, ''), ',([^,]*)', 1, r.X, '', 1), ''),
	REGEXP_SUBSTR(',' || COALESCE(:MobileNo, ''), ',([^,]*)', 1, r.X, '', 1),
	:Message
FROM SYSTEM_RANGE(1, LENGTH(COALESCE(:SRollNo, '')) - LENGTH(REPLACE(COALESCE(:SRollNo, ''), ',', '')) + 1) r
WHERE COALESCE(:Message, '') <> '';
SELECT CASE WHEN COALESCE(:Message, '') <> '' THEN '1' ELSE '0' END;

-- method: ShowProgressAlertReportFaculty_app rows
-- ShowProgAlertForFaculty: the alerts the user UserId (full user name) sent, newest first, rows StartIndex to
-- LastIndex; AlertCount is the whole number sent. None: one row whose MessageText is 'BLANK'.
SELECT COALESCE(x.StudentName, 'BLANK') AS StudentName, COALESCE(x.RollNo, 'BLANK') AS RollNo,
	COALESCE(x.MessageText, 'BLANK') AS MessageText, COALESCE(x.D, 'BLANK') AS "Date", COALESCE(x.T, 'BLANK') AS "Time",
	COALESCE(x.AlertCount, '0') AS AlertCount
FROM (SELECT 1 AS O) d LEFT JOIN (
	SELECT a.StudentName, a.RollNo, a.MessageText, FORMATDATETIME(a.SentAt, 'dd/MM/yyyy') AS D,
		FORMATDATETIME(a.SentAt, 'hh:mm a') AS T, CAST(COUNT(*) OVER () AS VARCHAR) AS AlertCount,
		ROW_NUMBER() OVER (ORDER BY a.SentAt DESC, a.AlertId DESC) AS N
	FROM progress_alert a JOIN school s ON s.ClientId = a.ClientId
	WHERE a.ClientId = :ClientId AND a.SentBy || '@' || s.ShortName = :UserId
) x ON x.N BETWEEN CAST(:StartIndex AS INT) AND CAST(:LastIndex AS INT)
ORDER BY x.N;

-- method: ProgressAlertReport rows
-- ShowProgAlertForParent: the alerts for roll RollNo of class ClassName ("Class 5 A"), newest first, with the
-- sender's name. None: one row whose MessageText is 'BLANK'.
SELECT COALESCE(x.MessageText, 'BLANK') AS MessageText, COALESCE(x.SentDate, 'BLANK') AS SentDate,
	COALESCE(x.SentByName, 'BLANK') AS SentByName
FROM (SELECT 1 AS O) d LEFT JOIN (
	SELECT a.MessageText, FORMATDATETIME(a.SentAt, 'dd/MM/yyyy') AS SentDate,
		COALESCE((SELECT t.FirstName || ' ' || t.LastName FROM member t WHERE t.UserName = a.SentBy || '@' || s.ShortName), a.SentBy) AS SentByName,
		a.SentAt, a.AlertId
	FROM progress_alert a JOIN school s ON s.ClientId = a.ClientId
	WHERE a.ClientId = :ClientId AND a.ClassName = :ClassName AND a.RollNo = :RollNo
) x ON 1 = 1
ORDER BY x.SentAt DESC, x.AlertId DESC;

-- method: BindClassSection rows
-- Attendance_class: every section of the school, by name.
SELECT k.ClassId AS ClassSectionId, k.ClassName AS ClassSectionName
FROM school_class k WHERE k.ClientId = :ClientId
ORDER BY k.ClassName;

-- method: BindClassStudent rows
-- Attendance_class: the students of section ClassSectionId, by roll number; none: one row whose Name is 'BLANK'.
SELECT COALESCE(x.Name, 'BLANK') AS Name, COALESCE(x.MemberId, 'BLANK') AS MemberId
FROM (SELECT 1 AS O) d LEFT JOIN (
	SELECT m.FirstName || ' ' || m.LastName AS Name, m.MemberCode AS MemberId, CAST(m.RollNo AS INT) AS R
	FROM member m WHERE m.ClientId = :ClientId AND m.ClassId = :ClassSectionId AND m.Category = 'Student'
) x ON 1 = 1
ORDER BY x.R;

-- method: StudentClassSectionAttendance_App scalar
-- Attendance_class, submit: today's attendance of section ClassSectionId, the students in the comma list Memberid
-- absent and the others present (replacing what was recorded today). "1" when kept, "0" for a section with no students.
DELETE FROM class_attendance WHERE ClassSectionId = :ClassSectionId AND AttendanceDate = CURRENT_DATE;
INSERT INTO class_attendance (ClientId, ClassSectionId, MemberId, AttendanceDate, Status, AttendanceBy)
SELECT :clientId, m.ClassId, m.MemberCode, CURRENT_DATE,
	CASE WHEN ',' || COALESCE(:Memberid, '') || ',' LIKE '%,' || m.MemberCode || ',%' THEN 'A' ELSE 'P' END, :AttendanceBy
FROM member m WHERE m.ClientId = :clientId AND m.ClassId = :ClassSectionId AND m.Category = 'Student';
SELECT CASE WHEN EXISTS (SELECT 1 FROM class_attendance WHERE ClassSectionId = :ClassSectionId AND AttendanceDate = CURRENT_DATE)
	THEN '1' ELSE '0' END;

-- method: StudentClassSectionAttendanceMaster_App scalar
-- Attendance_class, all present: today's attendance of section ClassSectionId, everyone present. As above.
DELETE FROM class_attendance WHERE ClassSectionId = :ClassSectionId AND AttendanceDate = CURRENT_DATE;
INSERT INTO class_attendance (ClientId, ClassSectionId, MemberId, AttendanceDate, Status, AttendanceBy)
SELECT :clientId, m.ClassId, m.MemberCode, CURRENT_DATE, 'P', :AttendanceBy
FROM member m WHERE m.ClientId = :clientId AND m.ClassId = :ClassSectionId AND m.Category = 'Student';
SELECT CASE WHEN EXISTS (SELECT 1 FROM class_attendance WHERE ClassSectionId = :ClassSectionId AND AttendanceDate = CURRENT_DATE)
	THEN '1' ELSE '0' END;

-- method: AppliedLeaveParentId rows
-- AppliedLeaveActivity: the leaves parent ParentId (member code) applied, latest start first, cancelled ones left out.
-- Dates dd-MM-yyyy as ApplyNewLeaveActivity sends them; Reply '-' until the school replies; Url '-' and FileCheck
-- 'No' where nothing is attached. None: one row whose WardName is 'BLANK'.
SELECT COALESCE(x.WardName, 'BLANK') AS WardName, COALESCE(x.StartDate, 'BLANK') AS StartDate,
	COALESCE(x.EndDate, 'BLANK') AS EndDate, COALESCE(x.Status, 'BLANK') AS Status, COALESCE(x.Reason, 'BLANK') AS Reason,
	COALESCE(x.Reply, 'BLANK') AS Reply, COALESCE(x.Url, 'BLANK') AS Url, COALESCE(x.FileCheck, 'BLANK') AS FileCheck,
	COALESCE(x.LeaveId, 'BLANK') AS LeaveId
FROM (SELECT 1 AS O) d LEFT JOIN (
	SELECT c.FirstName || ' ' || c.LastName AS WardName, FORMATDATETIME(l.StartDate, 'dd-MM-yyyy') AS StartDate,
		FORMATDATETIME(l.EndDate, 'dd-MM-yyyy') AS EndDate, l.Status, l.ReasonForLeave AS Reason,
		COALESCE(l.Reply, '-') AS Reply, CASE WHEN l.FilePath = '' THEN '-' ELSE l.FilePath END AS Url,
		CASE WHEN l.FilePath = '' THEN 'No' ELSE 'Yes' END AS FileCheck, CAST(l.LeaveId AS VARCHAR) AS LeaveId,
		l.StartDate AS S, l.LeaveId AS I
	FROM leave_request l JOIN member c ON c.MemberCode = l.StudentCode
	WHERE l.ParentCode = :ParentId AND l.Status <> 'Cancelled'
) x ON 1 = 1
ORDER BY x.S DESC, x.I DESC;

-- method: DeleteLeave scalar
-- AppliedLeaveActivity: the parent cancels a pending leave; "True" once it is cancelled, else "False".
UPDATE leave_request SET Status = 'Cancelled' WHERE CAST(LeaveId AS VARCHAR) = :LeaveId AND Status IN ('Pending', ' ');
SELECT CASE WHEN EXISTS (SELECT 1 FROM leave_request WHERE CAST(LeaveId AS VARCHAR) = :LeaveId AND Status = 'Cancelled')
	THEN 'True' ELSE 'False' END;

-- method: AppliedLeaveExamBetween rows
-- ApplyNewLeaveActivity: the exams of section ClassId from StartDate to EndDate (dd-MM-yyyy); none: one row whose
-- Date is 'BLANK'.
SELECT COALESCE(x.D, 'BLANK') AS "Date", COALESCE(x.ExaminationName, 'BLANK') AS ExaminationName,
	COALESCE(x.Subject, 'BLANK') AS Subject
FROM (SELECT 1 AS O) d LEFT JOIN (
	SELECT FORMATDATETIME(e.ExamDate, 'dd-MM-yyyy') AS D, e.ExaminationName, e.Subject, e.ExamDate
	FROM exam_schedule e
	WHERE e.ClassId = :ClassId AND e.ExamDate BETWEEN CAST(PARSEDATETIME(:StartDate, 'dd-MM-yyyy') AS DATE)
		AND CAST(PARSEDATETIME(:EndDate, 'dd-MM-yyyy') AS DATE)
) x ON 1 = 1
ORDER BY x.ExamDate, x.Subject;

-- method: ApplyForLeave scalar
-- ApplyNewLeaveActivity: a new pending leave for the ward StudentCommmemId of parent ParentCommmemid, dates
-- dd-MM-yyyy. "Leave Not Applied." where the ward is not the parent's; "Leave already applied." where a leave of
-- that ward (not cancelled) takes in any of the dates; else "Leave applied successfully.%<LeaveId>".
DELETE FROM leave_apply_answer;
INSERT INTO leave_apply_answer (Answer)
SELECT CASE
	WHEN NOT EXISTS (SELECT 1 FROM member c WHERE c.MemberCode = :StudentCommmemId AND c.ParentCode = :ParentCommmemid)
		THEN 'Leave Not Applied.'
	WHEN EXISTS (SELECT 1 FROM leave_request l WHERE l.StudentCode = :StudentCommmemId AND l.Status <> 'Cancelled'
		AND l.StartDate <= CAST(PARSEDATETIME(:Enddate, 'dd-MM-yyyy') AS DATE)
		AND l.EndDate >= CAST(PARSEDATETIME(:Startdate, 'dd-MM-yyyy') AS DATE))
		THEN 'Leave already applied.'
	END;
INSERT INTO leave_request (StudentCode, ParentCode, ClassName, ClassId, StartDate, EndDate, ReasonForLeave, ExamFound, FilePath)
SELECT :StudentCommmemId, :ParentCommmemid, :ClassName, :ClassId, CAST(PARSEDATETIME(:Startdate, 'dd-MM-yyyy') AS DATE),
	CAST(PARSEDATETIME(:Enddate, 'dd-MM-yyyy') AS DATE), :ReasonForLeave, COALESCE(:ExamFound, 'No'), COALESCE(:FilePath, '')
WHERE (SELECT Answer FROM leave_apply_answer) IS NULL;
SELECT COALESCE((SELECT Answer FROM leave_apply_answer),
	'Leave applied successfully.%' || (SELECT CAST(MAX(LeaveId) AS VARCHAR) FROM leave_request));
