-- Area academics: the SOAP methods of the time-table, assignment, syllabus, past paper, MCQ, calendar and poll screens.
-- Format as in core/methods.sql. Each "nothing found" answer is the one marker row its caller tests.

-- method: TimeTableParentStudent rows
-- ShowTimeTable.java (Parent/Student): the periods of the student's class on Day ("MONDAY"); none: one row
-- "Period Details Not Defined" with times ":" (shown blank).
SELECT Period, StartTime, EndTime, Subject, Faculty FROM (
	SELECT p.SortNo, p.Period, p.StartTime, p.EndTime, p.Subject, p.FacultyName AS Faculty
	FROM ac_period p JOIN member m ON m.ClassId = p.ClassId
	WHERE m.MemberCode = :StudentCode AND p.WeekDay = UPPER(:Day)
	UNION ALL
	SELECT 0, 'Period Details Not Defined', ':', ':', '-', '-'
	WHERE NOT EXISTS (SELECT 1 FROM ac_period p JOIN member m ON m.ClassId = p.ClassId
		WHERE m.MemberCode = :StudentCode AND p.WeekDay = UPPER(:Day))
) t ORDER BY SortNo;

-- method: TimeTableFaculty rows
-- ShowTimeTable.java (Faculty): the teacher's own periods of Day, with the class taught.
SELECT Period, StartTime, EndTime, Subject, Class FROM (
	SELECT p.StartTime AS SortKey, p.Period, p.StartTime, p.EndTime, p.Subject, k.ClassName AS Class
	FROM ac_period p JOIN member f ON f.MemberCode = p.FacultyCode JOIN school_class k ON k.ClassId = p.ClassId
	WHERE f.UserName = :UserId AND p.WeekDay = UPPER(:Day)
	UNION ALL
	SELECT '', 'Period Details Not Defined', ':', ':', '-', '-'
	WHERE NOT EXISTS (SELECT 1 FROM ac_period p JOIN member f ON f.MemberCode = p.FacultyCode
		WHERE f.UserName = :UserId AND p.WeekDay = UPPER(:Day))
) t ORDER BY SortKey;

-- method: StudentAssignmentSubjectDetailAll rows
-- Assignment_PREVIOUS.java: the subjects with content for the class ClassName ("Class 5 A"); none: Subject "Blank".
SELECT Subject FROM (
	SELECT c.Subject, MIN(c.ContentId) AS SortKey FROM ac_content c JOIN school_class k ON k.ClassId = c.ClassId
	WHERE k.ClassName = :ClassName GROUP BY c.Subject
	UNION ALL
	SELECT 'Blank', '' WHERE NOT EXISTS (SELECT 1 FROM ac_content c JOIN school_class k ON k.ClassId = c.ClassId
		WHERE k.ClassName = :ClassName)
) t ORDER BY SortKey;

-- method: FacultyAssignmentSubjectDetailAll rows
-- Assignment_PREVIOUS.java (Faculty): the subjects of the content the teacher (FacultyUserId = user name before "@") posted.
SELECT Subject FROM (
	SELECT c.Subject, MIN(c.ContentId) AS SortKey FROM ac_content c JOIN member f ON f.MemberCode = c.PostedBy
	WHERE f.UserName LIKE :FacultyUserId || '@%' GROUP BY c.Subject
	UNION ALL
	SELECT 'Blank', '' WHERE NOT EXISTS (SELECT 1 FROM ac_content c JOIN member f ON f.MemberCode = c.PostedBy
		WHERE f.UserName LIKE :FacultyUserId || '@%')
) t ORDER BY SortKey;

-- method: StudentAssignmentDetailAll rows
-- Assignment_PREVIOUS.java: page Increment of the student's content of SubjectStudent, newest first. All of it is
-- page "0"; any later page (or none at all) is one row with Subject "Blank". ReadStatus "1" = unread, "0" = read.
SELECT Subject, FilePath, ReadStatus, Type, PaperName, DateFrom, DateTo, ContentId FROM (
	SELECT c.ContentId AS SortKey, c.Subject, c.FilePath, CASE WHEN s.ReadStatus = 'Yes' THEN '0' ELSE '1' END AS ReadStatus,
		c.Type, c.PaperName, c.DateFrom, c.DateTo, c.ContentId
	FROM ac_content c JOIN member m ON m.ClassId = c.ClassId
	LEFT JOIN ac_content_status s ON s.ContentId = c.ContentId AND s.MemberCode = m.MemberCode
	WHERE m.MemberCode = :StudentCode AND c.Subject = :SubjectStudent AND :Increment = '0'
	UNION ALL
	SELECT '', 'Blank', '-', '-', '-', '-', '-', '-', '-'
	WHERE NOT EXISTS (SELECT 1 FROM ac_content c JOIN member m ON m.ClassId = c.ClassId
		WHERE m.MemberCode = :StudentCode AND c.Subject = :SubjectStudent AND :Increment = '0')
) t ORDER BY SortKey DESC;

-- method: FacultytAssignmentDetailAll rows
-- Assignment_PREVIOUS.java (Faculty): page Increment of what the teacher Commmem_Id posted for Subject (read: "0").
SELECT Subject, FilePath, ReadStatus, Type, PaperName, DateFrom, DateTo, ContentId FROM (
	SELECT c.ContentId AS SortKey, c.Subject, c.FilePath, '0' AS ReadStatus, c.Type,
		c.PaperName || ' (' || k.ClassName || ')' AS PaperName, c.DateFrom, c.DateTo, c.ContentId
	FROM ac_content c JOIN school_class k ON k.ClassId = c.ClassId
	WHERE c.PostedBy = :Commmem_Id AND c.Subject = :Subject AND :Increment = '0'
	UNION ALL
	SELECT '', 'Blank', '-', '-', '-', '-', '-', '-', '-'
	WHERE NOT EXISTS (SELECT 1 FROM ac_content c WHERE c.PostedBy = :Commmem_Id AND c.Subject = :Subject AND :Increment = '0')
) t ORDER BY SortKey DESC;

-- method: InsertReadStatusAssignment scalar
-- Assignment_PREVIOUS.java, after a download: CommMem_id has read ContentId; "True".
INSERT INTO ac_content_status (ContentId, MemberCode)
	SELECT :ContentId, :CommMem_id WHERE NOT EXISTS (SELECT 1 FROM ac_content_status WHERE ContentId = :ContentId AND MemberCode = :CommMem_id);
UPDATE ac_content_status SET ReadStatus = 'Yes' WHERE ContentId = :ContentId AND MemberCode = :CommMem_id;
SELECT 'True';

-- method: StudentAssignmentBind rows
-- Assignment.java: the content of type ContentTypeId for the student MemberId's class, with the student's
-- SubmitStatus ("Done") and ReadStatus ("Yes"); none: one row with Subject "Blank".
SELECT FilePath, SubmitStatus, ReadStatus, ContentId, Subject, PaperName, DateFrom, DateTo FROM (
	SELECT c.ContentId AS SortKey, c.FilePath, COALESCE(s.SubmitStatus, 'Pending') AS SubmitStatus,
		COALESCE(s.ReadStatus, 'No') AS ReadStatus, c.ContentId, c.Subject, c.PaperName, c.DateFrom, c.DateTo
	FROM ac_content c JOIN member m ON m.ClassId = c.ClassId
	LEFT JOIN ac_content_status s ON s.ContentId = c.ContentId AND s.MemberCode = m.MemberCode
	WHERE m.MemberCode = :MemberId AND c.ContentTypeId = :ContentTypeId
	UNION ALL
	SELECT '', '-', '-', '-', '-', 'Blank', '-', '-', '-'
	WHERE NOT EXISTS (SELECT 1 FROM ac_content c JOIN member m ON m.ClassId = c.ClassId
		WHERE m.MemberCode = :MemberId AND c.ContentTypeId = :ContentTypeId)
) t ORDER BY SortKey;

-- method: StudentAssignmentRead scalar
-- Assignment.java: the student MemberId opened ContentId; "1".
INSERT INTO ac_content_status (ContentId, MemberCode)
	SELECT :ContentId, :MemberId WHERE NOT EXISTS (SELECT 1 FROM ac_content_status WHERE ContentId = :ContentId AND MemberCode = :MemberId);
UPDATE ac_content_status SET ReadStatus = 'Yes' WHERE ContentId = :ContentId AND MemberCode = :MemberId;
SELECT '1';

-- method: StudentAssignmenupdateStatus scalar
-- Assignment.java: the student MemberId submits the ticked ContentId list ("101,103"); "1", or "0" for no list.
INSERT INTO ac_content_status (ContentId, MemberCode)
	SELECT c.ContentId, :MemberId FROM ac_content c
	WHERE ',' || REPLACE(:ContentId, ' ', '') || ',' LIKE '%,' || c.ContentId || ',%'
	AND NOT EXISTS (SELECT 1 FROM ac_content_status s WHERE s.ContentId = c.ContentId AND s.MemberCode = :MemberId);
UPDATE ac_content_status SET SubmitStatus = 'Done'
	WHERE MemberCode = :MemberId AND ',' || REPLACE(:ContentId, ' ', '') || ',' LIKE '%,' || ContentId || ',%';
SELECT CASE WHEN :ContentId IS NULL THEN '0' ELSE '1' END;

-- method: BindClassName rows
-- Assignment_teacher.java: the class sections the teacher MemberId teaches; none: "Blank".
SELECT ClasssectionId, ClassSectionNmae FROM (
	SELECT DISTINCT t.ClassId AS ClasssectionId, k.ClassName AS ClassSectionNmae
	FROM ac_teaching t JOIN school_class k ON k.ClassId = t.ClassId WHERE t.FacultyCode = :MemberId
	UNION ALL
	SELECT 'Blank', 'Blank' WHERE NOT EXISTS (SELECT 1 FROM ac_teaching WHERE FacultyCode = :MemberId)
) t ORDER BY ClassSectionNmae;

-- method: BindSubjectName rows
-- Assignment_teacher.java: the subjects the teacher teaches in ClassSectionId; none: "Blank".
SELECT SubjectId, SubjectName FROM (
	SELECT t.SubjectId, t.SubjectName FROM ac_teaching t WHERE t.FacultyCode = :MemberId AND t.ClassId = :ClassSectionId
	UNION ALL
	SELECT 'Blank', 'Blank' WHERE NOT EXISTS (SELECT 1 FROM ac_teaching WHERE FacultyCode = :MemberId AND ClassId = :ClassSectionId)
) t ORDER BY SubjectId;

-- method: BindPaperName rows
-- Assignment_teacher.java: the papers of type ContentTypeId for SubjectName (the request names no class); none: "Blank".
SELECT ContentId, PaperName FROM (
	SELECT c.ContentId, c.PaperName FROM ac_content c
	WHERE c.ClientId = :ClientId AND c.ContentTypeId = :ContentTypeId AND c.Subject = :SubjectName
	UNION ALL
	SELECT 'Blank', 'Blank' WHERE NOT EXISTS (SELECT 1 FROM ac_content c
		WHERE c.ClientId = :ClientId AND c.ContentTypeId = :ContentTypeId AND c.Subject = :SubjectName)
) t ORDER BY ContentId;

-- method: AssignmentBindDoneByStudent rows
-- Assignment_teacher.java: each student of ClassSectionId with their status of the paper ContentId; none: StudentName "Blank".
SELECT FilePath, SubmitStatus, ReadStatus, MemberId, StudentName, PaperName, DateFrom, DateTo FROM (
	SELECT m.RollNo AS SortKey, c.FilePath, COALESCE(s.SubmitStatus, 'Pending') AS SubmitStatus,
		COALESCE(s.ReadStatus, 'No') AS ReadStatus, m.MemberCode AS MemberId, m.FirstName || ' ' || m.LastName AS StudentName,
		c.PaperName, c.DateFrom, c.DateTo
	FROM ac_content c JOIN member m ON m.ClassId = :ClassSectionId AND m.Category = 'Student'
	LEFT JOIN ac_content_status s ON s.ContentId = c.ContentId AND s.MemberCode = m.MemberCode
	WHERE c.ContentId = :ContentId
	UNION ALL
	SELECT '', '-', '-', '-', '-', 'Blank', '-', '-', '-'
	WHERE NOT EXISTS (SELECT 1 FROM ac_content c JOIN member m ON m.ClassId = :ClassSectionId AND m.Category = 'Student'
		WHERE c.ContentId = :ContentId)
) t ORDER BY SortKey;

-- method: StudentSyllabusSubject rows
-- ShowSyllabus.java: the subjects of the class ClassName ("Class 5 A"): the grade (ClassId), the section, the subject;
-- none: "Blank".
SELECT ClassId, ClassSectionId, SubjectId, SubjectName FROM (
	SELECT g.SyllabusClassId AS ClassId, g.ClassSectionId, g.SubjectId, g.SubjectName
	FROM ac_syllabus_subject g JOIN school_class k ON k.ClassId = g.ClassSectionId
	WHERE g.ClientId = :ClientId AND k.ClassName = :ClassName
	UNION ALL
	SELECT 'Blank', 'Blank', 'Blank', 'Blank' WHERE NOT EXISTS (SELECT 1 FROM ac_syllabus_subject g
		JOIN school_class k ON k.ClassId = g.ClassSectionId WHERE g.ClientId = :ClientId AND k.ClassName = :ClassName)
) t ORDER BY SubjectId;

-- method: StudentSyllabusMonth rows
-- ShowSyllabus.java: the months with syllabus for the grade ClassId, in session order; none: MonthName "BLANK".
SELECT MonthNo, MonthName FROM (
	SELECT s.MonthNo, s.MonthName, MIN(s.SortNo) AS SortKey FROM ac_syllabus s
	WHERE s.ClientId = :ClientId AND s.SyllabusClassId = :ClassId GROUP BY s.MonthNo, s.MonthName
	UNION ALL
	SELECT 'BLANK', 'BLANK', 0 WHERE NOT EXISTS (SELECT 1 FROM ac_syllabus WHERE ClientId = :ClientId AND SyllabusClassId = :ClassId)
) t ORDER BY SortKey;

-- method: StudentSubjectSyllabus rows
-- ShowSyllabus.java: the chapters of SubjectId in month MonthId for the grade ClassId; none: ChapterName "BLANK".
SELECT ChapterName, TopicName, SubTopicName, Name FROM (
	SELECT s.SortNo, s.ChapterName, s.TopicName, s.SubTopicName, s.Name FROM ac_syllabus s
	WHERE s.ClientId = :ClientId AND s.SyllabusClassId = :ClassId AND s.SubjectId = :SubjectId AND s.MonthNo = :MonthId
	UNION ALL
	SELECT 0, 'BLANK', 'BLANK', 'BLANK', 'BLANK' WHERE NOT EXISTS (SELECT 1 FROM ac_syllabus s
		WHERE s.ClientId = :ClientId AND s.SyllabusClassId = :ClassId AND s.SubjectId = :SubjectId AND s.MonthNo = :MonthId)
) t ORDER BY SortNo;

-- method: SyllabusMonth rows
-- ShowSyllabus_ASP_MonthWise.java: the months with syllabus for ClassName, in session order; none: "BLANK".
SELECT MonthName, MonthNo FROM (
	SELECT s.MonthName, s.MonthNo, MIN(s.SortNo) AS SortKey FROM ac_syllabus_month s
	WHERE s.ClientId = :ClientId AND s.ClassName = :ClassName GROUP BY s.MonthName, s.MonthNo
	UNION ALL
	SELECT 'BLANK', '0', 0 WHERE NOT EXISTS (SELECT 1 FROM ac_syllabus_month WHERE ClientId = :ClientId AND ClassName = :ClassName)
) t ORDER BY SortKey;

-- method: SyllabusSubject rows
-- ShowSyllabus_ASP_MonthWise.java: the subjects of ClassName in MonthNo; none: "BLANK".
SELECT Subject FROM (
	SELECT s.Subject, s.SortNo FROM ac_syllabus_month s WHERE s.ClientId = :ClientId AND s.ClassName = :ClassName AND s.MonthNo = :MonthNo
	UNION ALL
	SELECT 'BLANK', 0 WHERE NOT EXISTS (SELECT 1 FROM ac_syllabus_month
		WHERE ClientId = :ClientId AND ClassName = :ClassName AND MonthNo = :MonthNo)
) t ORDER BY SortNo;

-- method: SchoolSubjectSyllabusNew rows
-- ShowSyllabus_ASP_MonthWise.java: the syllabus text (HTML) of Subject in MonthNo; not defined: one row "BLANK".
SELECT s.Subject, s.Topic, s.ComposedBy FROM ac_syllabus_month s
WHERE s.ClientId = :ClientId AND s.ClassName = :ClassName AND s.MonthNo = :MonthNo AND s.Subject = :Subject AND s.Topic IS NOT NULL
UNION ALL
SELECT 'BLANK', 'BLANK', 'BLANK' WHERE NOT EXISTS (SELECT 1 FROM ac_syllabus_month s
	WHERE s.ClientId = :ClientId AND s.ClassName = :ClassName AND s.MonthNo = :MonthNo AND s.Subject = :Subject AND s.Topic IS NOT NULL);

-- method: SessionForOldExamDetails rows
-- PastQuestion_Paper.java: the sessions with past papers, latest first; none: "Blank".
SELECT Session FROM (
	SELECT DISTINCT Session FROM ac_past_paper
	UNION ALL
	SELECT 'Blank' WHERE NOT EXISTS (SELECT 1 FROM ac_past_paper)
) t ORDER BY Session DESC;

-- method: ExamNamePastQuestionPaperDetail rows
-- PastQuestion_Paper.java: the examinations of Session for ClassName ("Class 5"); none: "Blank". The field is "examination".
SELECT examination FROM (
	SELECT DISTINCT Examination AS examination FROM ac_past_paper WHERE Session = :Session AND ClassName = :ClassName
	UNION ALL
	SELECT 'Blank' WHERE NOT EXISTS (SELECT 1 FROM ac_past_paper WHERE Session = :Session AND ClassName = :ClassName)
) t ORDER BY examination DESC;

-- method: ExamDataOldQuestionPaperdetails rows
-- PastQuestion_Paper.java: the papers of an examination; Status "Yes" = ticked; FileType "No" = open the link in the
-- browser, else download it. None: Subject "Blank".
SELECT Status, FileType, UrlTodownload, Papertitle, Subject, DateFrom FROM (
	SELECT SortNo, Status, FileType, UrlTodownload, Papertitle, Subject, DateFrom FROM ac_past_paper
	WHERE Session = :Session AND ClassName = :ClassName AND Examination = :Examination
	UNION ALL
	SELECT 0, '-', '-', '-', '-', 'Blank', '-' WHERE NOT EXISTS (SELECT 1 FROM ac_past_paper
		WHERE Session = :Session AND ClassName = :ClassName AND Examination = :Examination)
) t ORDER BY SortNo;

-- method: MCQAssignedDetails rows
-- ShowMCQ.java: the objective papers of the student's class; Result "Result" once attempted. None: PaperName "Blank".
SELECT PaperName, Subject, PaperTime, Result FROM (
	SELECT p.PaperId, p.PaperName, p.Subject, p.PaperTime,
		CASE WHEN a.PaperId IS NULL THEN 'Pending' ELSE 'Result' END AS Result
	FROM ac_mcq_paper p JOIN member m ON m.ClassId = p.ClassId
	LEFT JOIN ac_mcq_attempt a ON a.PaperId = p.PaperId AND a.StudentId = m.MemberCode
	WHERE m.MemberCode = :StudentCommmemId
	UNION ALL
	SELECT '', 'Blank', '-', '-', '-' WHERE NOT EXISTS (SELECT 1 FROM ac_mcq_paper p JOIN member m ON m.ClassId = p.ClassId
		WHERE m.MemberCode = :StudentCommmemId)
) t ORDER BY PaperId;

-- method: MCQAttemeptedDetails rows
-- ShowMCQ.java: the papers the student attempted; none: PaperName "Blank".
SELECT PaperName, Subject, StartDate, EndDate FROM (
	SELECT p.PaperId, p.PaperName, p.Subject, p.StartDate, p.EndDate
	FROM ac_mcq_paper p JOIN ac_mcq_attempt a ON a.PaperId = p.PaperId WHERE a.StudentId = :StudentId
	UNION ALL
	SELECT '', 'Blank', '-', '-', '-' WHERE NOT EXISTS (SELECT 1 FROM ac_mcq_attempt WHERE StudentId = :StudentId)
) t ORDER BY PaperId;

-- method: MCQQuestionDetails rows
-- ShowMcqResult.java: one row, the student's attempt of PaperSetName (Subject, ClassId): date, positions and the comma
-- lists of answers, correct answers, question pages and "Right"/"Wrong"; none: AttemptedExamDate "Blank".
SELECT a.AttemptedExamDate, a.PositionInMyClass, a.PositionInEntireClass, a.StudentAnswer, a.CorrectAnswer, a.QuestionUrl,
	a.StudentAnswerStatus
FROM ac_mcq_attempt a JOIN ac_mcq_paper p ON p.PaperId = a.PaperId
WHERE a.StudentId = :StudentId AND p.PaperName = :PaperSetName AND p.Subject = :Subject AND p.ClassId = :ClassId
UNION ALL
SELECT 'Blank', '-', '-', '-', '-', '-', '-' WHERE NOT EXISTS (SELECT 1 FROM ac_mcq_attempt a JOIN ac_mcq_paper p ON p.PaperId = a.PaperId
	WHERE a.StudentId = :StudentId AND p.PaperName = :PaperSetName AND p.Subject = :Subject AND p.ClassId = :ClassId);

-- method: SchoolCalendar rows
-- ShowCalender.java: the school's days of Month ("December") in Year: Date, Day, Category, Description (" " = none);
-- none: Date "BLANK".
SELECT "Date", "Day", Category, Description FROM (
	SELECT c.EventDate AS SortKey, FORMATDATETIME(c.EventDate, 'dd-MM-yyyy') AS "Date",
		FORMATDATETIME(c.EventDate, 'EEEE', 'en', 'UTC') AS "Day", c.Category, c.Description
	FROM ac_calendar c
	WHERE c.ClientId = :ClientId AND FORMATDATETIME(c.EventDate, 'MMMM', 'en', 'UTC') = :Month AND CAST(YEAR(c.EventDate) AS VARCHAR) = :Year
	UNION ALL
	SELECT NULL, 'BLANK', 'BLANK', 'BLANK', 'BLANK' WHERE NOT EXISTS (SELECT 1 FROM ac_calendar c
		WHERE c.ClientId = :ClientId AND FORMATDATETIME(c.EventDate, 'MMMM', 'en', 'UTC') = :Month AND CAST(YEAR(c.EventDate) AS VARCHAR) = :Year)
) t ORDER BY SortKey;

-- method: QuestionOpinionPollDotNetNew rows
-- ShowOpinuionPoll.java: the school's open question: OPMemberStatus "Done" once MemberId answered, the number of
-- answers and the percentages of Yes ("True"), No ("False") and Can't Say; none: Question "BLANK".
SELECT q.Question, q.OPId,
	CASE WHEN EXISTS (SELECT 1 FROM ac_poll_answer a WHERE a.OPId = q.OPId AND a.MemberId = :MemberId) THEN 'Done' ELSE 'Pending' END AS OPMemberStatus,
	CAST((SELECT COUNT(*) FROM ac_poll_answer a WHERE a.OPId = q.OPId) AS VARCHAR) AS Total,
	CAST(COALESCE((SELECT ROUND(100.0 * SUM(CASE a.Result WHEN '0' THEN 1 ELSE 0 END) / COUNT(*)) FROM ac_poll_answer a WHERE a.OPId = q.OPId), 0) AS INT) AS "True",
	CAST(COALESCE((SELECT ROUND(100.0 * SUM(CASE a.Result WHEN '1' THEN 1 ELSE 0 END) / COUNT(*)) FROM ac_poll_answer a WHERE a.OPId = q.OPId), 0) AS INT) AS "False",
	CAST(COALESCE((SELECT ROUND(100.0 * SUM(CASE a.Result WHEN '2' THEN 1 ELSE 0 END) / COUNT(*)) FROM ac_poll_answer a WHERE a.OPId = q.OPId), 0) AS INT) AS CantSay
FROM ac_poll q WHERE q.ClientId = :ClientId AND q.IsOpen = '1'
UNION ALL
SELECT 'BLANK', 'BLANK', 'BLANK', '0', 0, 0, 0 WHERE NOT EXISTS (SELECT 1 FROM ac_poll WHERE ClientId = :ClientId AND IsOpen = '1');

-- method: MemberAnswerOpinionPollDotNetNew scalar
-- ShowOpinuionPoll.java: MemberId answers OpinionPollId with Result ("0" Yes, "1" No, "2" Can't Say); one answer a
-- member: "1" when the answer kept is this one, else "0".
INSERT INTO ac_poll_answer (OPId, MemberId, Result)
	SELECT :OpinionPollId, :MemberId, :Result WHERE NOT EXISTS (SELECT 1 FROM ac_poll_answer WHERE OPId = :OpinionPollId AND MemberId = :MemberId);
SELECT CASE WHEN EXISTS (SELECT 1 FROM ac_poll_answer WHERE OPId = :OpinionPollId AND MemberId = :MemberId AND Result = :Result) THEN '1' ELSE '0' END;
