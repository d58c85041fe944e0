-- Area academics: rows for every academic screen of the demo school (ClientId 4): Class 5 A (ClassId 51, Aarav
-- 2001, parent1's child) and Class 7 B (ClassId 72, Nikhil 2004, student1); faculty1 (3001) teaches both.
-- Rows that follow the clock (calendar, month-wise syllabus) are dated from CURRENT_DATE.

-- Time-table: five periods a weekday for Class 5 A, three for Class 7 B.
INSERT INTO ac_period (ClassId, WeekDay, SortNo, Period, StartTime, EndTime, Subject, FacultyCode, FacultyName)
SELECT p.ClassId, d.WeekDay, p.SortNo, p.Period, p.StartTime, p.EndTime, p.Subject, p.FacultyCode, p.FacultyName
FROM (VALUES ('MONDAY'), ('TUESDAY'), ('WEDNESDAY'), ('THURSDAY'), ('FRIDAY')) d(WeekDay)
CROSS JOIN (VALUES
	('51', 1, 'Period 1', '08:00', '08:40', 'Maths', '3001', 'Anita Sharma'),
	('51', 2, 'Period 2', '08:40', '09:20', 'English', '3002', 'Peter Das'),
	('51', 3, 'Period 3', '09:20', '10:00', 'Science', '3003', 'Leela Nair'),
	('51', 4, 'Lunch Break', '10:00', '10:30', 'Lunch', '-', '-'),
	('51', 5, 'Period 4', '10:30', '11:10', 'Hindi', '3004', 'Rekha Jain'),
	('72', 1, 'Period 1', '08:00', '08:40', 'Science', '3003', 'Leela Nair'),
	('72', 2, 'Period 2', '08:40', '09:20', 'Maths', '3001', 'Anita Sharma'),
	('72', 3, 'Period 3', '09:20', '10:00', 'Social Studies', '3005', 'Omar Khan')
) p(ClassId, SortNo, Period, StartTime, EndTime, Subject, FacultyCode, FacultyName);

-- Assignments (1), notes (2) and power points (3).
INSERT INTO ac_content (ContentId, ClientId, ClassId, ContentTypeId, Type, SubjectId, Subject, PaperName, FilePath, DateFrom, DateTo, PostedBy) VALUES
	('101', '4', '51', '1', 'Assignment', '11', 'Maths', 'Fractions worksheet', '${server}/files/academics-fractions-worksheet.pdf', '01-12-2026', '08-12-2026', '3001'),
	('102', '4', '51', '1', 'Assignment', '12', 'English', 'Essay on my school', '${server}/files/academics-essay-topic.txt', '02-12-2026', '09-12-2026', '3001'),
	('103', '4', '51', '1', 'Assignment', '11', 'Maths', 'Decimals practice', '${server}/files/academics-decimals-practice.pdf', '05-12-2026', '12-12-2026', '3001'),
	('104', '4', '51', '2', 'Notes', '13', 'Science', 'Parts of a plant', '${server}/files/academics-plant-notes.txt', '03-12-2026', '20-12-2026', '3003'),
	('105', '4', '51', '3', 'Power Points', '13', 'Science', 'The solar system', '${server}/files/academics-solar-system.pdf', '04-12-2026', '20-12-2026', '3003'),
	('201', '4', '72', '1', 'Assignment', '21', 'Maths', 'Algebra basics', '${server}/files/academics-algebra-basics.pdf', '01-12-2026', '10-12-2026', '3001'),
	('202', '4', '72', '1', 'Assignment', '22', 'Science', 'Light and shadow', '${server}/files/academics-essay-topic.txt', '02-12-2026', '11-12-2026', '3003'),
	('301', '4', '81', '1', 'Assignment', '31', 'Physics', 'Laws of motion', '${server}/files/academics-essay-topic.txt', '03-12-2026', '12-12-2026', '3003');

-- Aarav has read the fractions worksheet, read and submitted the essay; not opened the decimals practice.
INSERT INTO ac_content_status (ContentId, MemberCode, ReadStatus, SubmitStatus) VALUES
	('101', '2001', 'Yes', 'Pending'),
	('102', '2001', 'Yes', 'Done'),
	('201', '2004', 'Yes', 'Done');

INSERT INTO ac_teaching (FacultyCode, ClassId, SubjectId, SubjectName) VALUES
	('3001', '51', '11', 'Maths'),
	('3001', '51', '12', 'English'),
	('3001', '72', '21', 'Maths');

-- .net syllabus of grade 5 (Class 5 A): Maths in April and May, English in April; Science has none yet.
INSERT INTO ac_syllabus_subject (ClientId, ClassSectionId, SyllabusClassId, SubjectId, SubjectName) VALUES
	('4', '51', 'G5', '11', 'Maths'),
	('4', '51', 'G5', '12', 'English'),
	('4', '51', 'G5', '13', 'Science');
INSERT INTO ac_syllabus (ClientId, SyllabusClassId, SubjectId, MonthNo, MonthName, SortNo, ChapterName, TopicName, SubTopicName, Name) VALUES
	('4', 'G5', '11', '4', 'April', 101, 'Numbers', 'Place value', 'Lakhs and crores', 'Anita Sharma'),
	('4', 'G5', '11', '4', 'April', 102, 'Numbers', 'Roman numerals', 'Up to 1000', 'Anita Sharma'),
	('4', 'G5', '11', '5', 'May', 201, 'Fractions', 'Equivalent fractions', 'Simplest form', 'Anita Sharma'),
	('4', 'G5', '11', '5', 'May', 202, 'Fractions', 'Adding fractions', 'Like denominators', 'Anita Sharma'),
	('4', 'G5', '12', '4', 'April', 103, 'Reading', 'The lost kite', 'New words', 'Peter Das');

-- Month-wise syllabus of the "asp" school (ClientId 20, used by a test that makes the demo school that school):
-- last month, this month and next month for Class 5 A; this month's Science is listed but not yet defined.
INSERT INTO ac_syllabus_month (ClientId, ClassName, SortNo, MonthNo, MonthName, Subject, Topic, ComposedBy)
SELECT '20', 'Class 5 A', MOD(MONTH(d) + 8, 12) * 10 + t.SortNo, CAST(MONTH(d) AS VARCHAR), MONTHNAME(d), t.Subject,
	REPLACE(t.Topic, '#', MONTHNAME(d)), t.ComposedBy
FROM (VALUES (DATEADD(MONTH, -1, CURRENT_DATE)), (CURRENT_DATE), (DATEADD(MONTH, 1, CURRENT_DATE))) m(d)
CROSS JOIN (VALUES
	(1, 'Maths', '<b>Fractions</b> and decimals for #', 'Anita Sharma'),
	(2, 'English', 'Poem: <i>The Wind</i>, grammar: tenses (#)', 'Peter Das')
) t(SortNo, Subject, Topic, ComposedBy);
INSERT INTO ac_syllabus_month (ClientId, ClassName, SortNo, MonthNo, MonthName, Subject, Topic, ComposedBy)
SELECT '20', 'Class 5 A', MOD(MONTH(CURRENT_DATE) + 8, 12) * 10 + 3, CAST(MONTH(CURRENT_DATE) AS VARCHAR), MONTHNAME(CURRENT_DATE), 'Science', NULL, 'Leela Nair';
INSERT INTO ac_syllabus_month (ClientId, ClassName, SortNo, MonthNo, MonthName, Subject, Topic, ComposedBy)
SELECT '20', 'Class 8 A', MOD(MONTH(CURRENT_DATE) + 8, 12) * 10 + 1, CAST(MONTH(CURRENT_DATE) AS VARCHAR), MONTHNAME(CURRENT_DATE), 'Physics',
	'Laws of motion', 'Anita Sharma';

-- Past question papers of Class 5 (two sessions).
INSERT INTO ac_past_paper (Session, ClassName, Examination, SortNo, Subject, Papertitle, DateFrom, Status, FileType, UrlTodownload) VALUES
	('2025-2026', 'Class 5', 'Half Yearly', 1, 'Maths', 'Maths half yearly paper', '15-09-2025', 'Yes', 'pdf', '${server}/files/academics-past-maths-half-yearly-2025.pdf'),
	('2025-2026', 'Class 5', 'Half Yearly', 2, 'English', 'English half yearly paper', '16-09-2025', 'Yes', 'No', 'http://papers.school.example/english-half-yearly-2025'),
	('2025-2026', 'Class 5', 'Half Yearly', 3, 'Science', 'Science half yearly paper', '17-09-2025', 'No', 'pdf', '${server}/files/academics-past-maths-half-yearly-2025.pdf'),
	('2025-2026', 'Class 5', 'Annual', 1, 'Maths', 'Maths annual paper', '10-03-2026', 'Yes', 'pdf', '${server}/files/academics-past-maths-half-yearly-2025.pdf'),
	('2024-2025', 'Class 5', 'Annual', 1, 'English', 'English annual paper 2025', '12-03-2025', 'Yes', 'No', 'http://papers.school.example/english-annual-2025');

-- Objective papers of Class 5 A; Aarav attempted the first two.
INSERT INTO ac_mcq_paper (PaperId, ClassId, PaperName, Subject, PaperTime, StartDate, EndDate) VALUES
	('P1', '51', 'Fractions quiz', 'Maths', '20 min', '10-11-2026', '12-11-2026'),
	('P2', '51', 'Grammar quiz', 'English', '15 min', '17-11-2026', '19-11-2026'),
	('P3', '51', 'Plants quiz', 'Science', '20 min', '14-12-2026', '16-12-2026'),
	('P4', '72', 'Algebra quiz', 'Maths', '30 min', '10-11-2026', '12-11-2026');
INSERT INTO ac_mcq_attempt (PaperId, StudentId, AttemptedExamDate, PositionInMyClass, PositionInEntireClass, StudentAnswer, CorrectAnswer, QuestionUrl, StudentAnswerStatus) VALUES
	('P1', '2001', '11-11-2026', '2', '5', 'B,C,A', 'B,D,A',
		'${server}/files/academics-mcq-question.html?q=1,${server}/files/academics-mcq-question.html?q=2,${server}/files/academics-mcq-question.html?q=3', 'Right,Wrong,Right'),
	('P2', '2001', '18-11-2026', '1', '3', 'A,B', 'A,B',
		'${server}/files/academics-mcq-question.html?q=1,${server}/files/academics-mcq-question.html?q=2', 'Right,Right');

-- The calendar: two days this month, one last month, one next month (a holiday without description).
INSERT INTO ac_calendar (ClientId, EventDate, Category, Description)
SELECT '4', DATEADD(DAY, e.DayNo - 1, DATEADD(MONTH, e.MonthShift, DATEADD(DAY, 1 - DAY_OF_MONTH(CURRENT_DATE), CURRENT_DATE))), e.Category, e.Description
FROM (VALUES
	(0, 5, 'Holiday', 'Foundation Day'),
	(0, 20, 'Event', 'Annual sports meet'),
	(-1, 14, 'Event', 'Science fair'),
	(1, 1, 'Holiday', ' ')
) e(MonthShift, DayNo, Category, Description);

-- The opinion poll: one open question, answered so far by three members (two Yes, one No).
INSERT INTO ac_poll (OPId, ClientId, Question, IsOpen) VALUES
	('OP1', '4', 'Should the school start a robotics club?', '1');
INSERT INTO ac_poll_answer (OPId, MemberId, Result) VALUES
	('OP1', '1002', '0'),
	('OP1', '4001', '0'),
	('OP1', '3001', '1');
