-- Area progress: three more students in Class 5 A (faculty1's class, with Aarav Kumar roll 12), an empty
-- section Class 5 B, progress alerts sent, some days of attendance, leaves (approved, rejected, pending) and exams.
-- Dates that a screen checks against today (pending leaves, exams) are counted from CURRENT_DATE.

INSERT INTO school_class (ClassId, ClientId, ClassName, ClassTeacher) VALUES ('509', '4', 'Class 5 B', NULL);

INSERT INTO member (MemberCode, ClientId, UserName, Password, FirstName, LastName, MobileNo, Category, ClassId, RollNo, ParentCode, Adminid) VALUES
	('2601', '4', NULL, NULL, 'Diya', 'Menon', '0501000601', 'Student', '51', '3', NULL, '0'),
	('2602', '4', NULL, NULL, 'Kabir', 'Singh', '0501000602', 'Student', '51', '8', NULL, '0'),
	('2603', '4', NULL, NULL, 'Zara', 'Ali', '0501000603', 'Student', '51', '15', NULL, '0');

-- faculty1 has sent these before; Meera Thomas (Class 3 C, roll 7) has none.
INSERT INTO progress_alert (ClientId, SentBy, SectionId, ClassName, RollNo, StudentName, MobileNo, MessageText, SentAt) VALUES
	('4', 'faculty1', '51', 'Class 5 A', '12', 'Aarav Kumar', '0501000001', 'Aarav has improved in Mathematics this term.', TIMESTAMP '2026-10-05 10:15:00'),
	('4', 'faculty1', '51', 'Class 5 A', '12', 'Aarav Kumar', '0501000001', 'Aarav did not submit the science project.', TIMESTAMP '2026-11-12 09:40:00'),
	('4', 'faculty1', '51', 'Class 5 A', '3', 'Diya Menon', '0501000601', 'Diya needs to practise reading at home.', TIMESTAMP '2026-11-12 09:40:00'),
	('4', 'faculty1', '81', 'Class 8 A', '21', 'Rohan Thomas', '0501000002', 'Rohan is through to the maths olympiad final.', TIMESTAMP '2026-11-20 12:05:00');

INSERT INTO class_attendance (ClientId, ClassSectionId, MemberId, AttendanceDate, Status, AttendanceBy) VALUES
	('4', '51', '2001', DATE '2026-12-01', 'P', '3001'),
	('4', '51', '2601', DATE '2026-12-01', 'A', '3001'),
	('4', '51', '2602', DATE '2026-12-01', 'P', '3001'),
	('4', '51', '2603', DATE '2026-12-01', 'P', '3001'),
	('4', '51', '2001', DATE '2026-12-02', 'P', '3001'),
	('4', '51', '2601', DATE '2026-12-02', 'P', '3001'),
	('4', '51', '2602', DATE '2026-12-02', 'P', '3001'),
	('4', '51', '2603', DATE '2026-12-02', 'P', '3001');

-- parent1 (1001) for Aarav (2001); parent2 (1002) for Meera (2002) and Rohan (2003)
INSERT INTO leave_request (StudentCode, ParentCode, ClassName, ClassId, StartDate, EndDate, ReasonForLeave, ExamFound, FilePath, Status, Reply, AppliedAt) VALUES
	('2001', '1001', 'Class 5', '51', DATE '2026-09-14', DATE '2026-09-16', 'Fever; the doctor advised rest.', 'No', '${server}/files/progress-medical.txt', 'Approved', 'Get well soon. Leave approved.', TIMESTAMP '2026-09-13 19:00:00'),
	('2001', '1001', 'Class 5', '51', DATE '2026-10-20', DATE '2026-10-24', 'Family trip.', 'Yes', '', 'Rejected', 'Half-yearly exams fall in these dates.', TIMESTAMP '2026-10-10 08:30:00'),
	('2001', '1001', 'Class 5', '51', DATEADD(DAY, 20, CURRENT_DATE), DATEADD(DAY, 21, CURRENT_DATE), 'Cousin''s wedding out of town.', 'No', '', 'Pending', NULL, TIMESTAMP '2026-12-01 20:10:00'),
	('2002', '1002', 'Class 3', '33', DATEADD(DAY, 5, CURRENT_DATE), DATEADD(DAY, 5, CURRENT_DATE), 'Dentist appointment.', 'No', '', 'Pending', NULL, TIMESTAMP '2026-12-02 07:45:00'),
	('2003', '1002', 'Class 8', '81', DATE '2026-11-02', DATE '2026-11-03', 'Inter-school football tournament.', 'No', '', 'Approved', 'Approved. All the best!', TIMESTAMP '2026-10-28 18:20:00');

INSERT INTO exam_schedule (ClassId, ExamDate, ExaminationName, Subject) VALUES
	('51', DATEADD(DAY, 10, CURRENT_DATE), 'Unit Test 2', 'Mathematics'),
	('51', DATEADD(DAY, 11, CURRENT_DATE), 'Unit Test 2', 'Science'),
	('51', DATEADD(DAY, 30, CURRENT_DATE), 'Unit Test 3', 'English'),
	('33', DATEADD(DAY, 12, CURRENT_DATE), 'Unit Test 2', 'Mathematics'),
	('81', DATEADD(DAY, 10, CURRENT_DATE), 'Half Yearly', 'Physics');
