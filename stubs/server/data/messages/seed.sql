-- Area messages: rows for the demo school (ClientId 4) and its users, read and unread.
-- Mobile numbers: parent1 0501000001, parent2 0501000002, student1 0501000004, faculty1 0501000005, staff1 0501000006.

INSERT INTO sms (Messageid, ClientId, MobileNo, RollNo, sms, SmsDate, SmsTime, ReadStatus) VALUES
	(101, '4', '0501000001', NULL, 'Parent-teacher meeting on Saturday at 10 AM.', '05/05/2026', '11:00 AM', '0'),
	(102, '4', '0501000001', NULL, 'School closes at 12:30 PM on Thursday.', '12/05/2026', '02:10 PM', '1'),
	(103, '4', '0501000001', '12', 'Aarav was absent today. Please send a leave note.', '14/05/2026', '08:45 AM', '1'),
	(104, '4', '0501000002', '7', 'Meera has been selected for the school choir.', '13/05/2026', '09:20 AM', '1'),
	(105, '4', '0501000002', '21', 'Rohan: science practical on Monday.', '11/05/2026', '10:05 AM', '0'),
	(106, '4', '0501000004', '5', 'Library books are due on Friday.', '13/05/2026', '12:00 PM', '1'),
	(107, '4', '0501000005', NULL, 'Submit the term marks by Friday.', '08/05/2026', '03:30 PM', '0'),
	(108, '4', '0501000005', NULL, 'Staff meeting at 2 PM in the conference room.', '14/05/2026', '07:50 AM', '1'),
	(109, '4', '0501000006', NULL, 'Bus 4 is being serviced on Saturday.', '10/05/2026', '04:00 PM', '1');

INSERT INTO alert (MessageId, ClientId, MobileNo, Name, Sms, AlertDate, AlertTime, ReadStatus) VALUES
	(201, '4', '0501000001', '-', 'Summer uniform from 1 June.', '02/05/2026', '10:30 AM', '0'),
	(202, '4', '0501000001', 'Transport', 'Bus 2 will be 15 minutes late today.', '13/05/2026', '07:10 AM', '1'),
	(203, '4', '0501000001', 'Principal', 'Annual day rehearsals start next week.', '14/05/2026', '09:00 AM', '1'),
	(204, '4', '0501000002', 'Principal', 'Annual day rehearsals start next week.', '14/05/2026', '09:00 AM', '1'),
	(205, '4', '0501000004', 'Sports', 'Football trials on Wednesday after school.', '12/05/2026', '01:15 PM', '1'),
	(206, '4', '0501000004', 'Principal', 'Annual day rehearsals start next week.', '14/05/2026', '09:00 AM', '0'),
	(207, '4', '0501000005', 'Admin', 'Salary slips are available at the office.', '06/05/2026', '12:45 PM', '0'),
	(208, '4', '0501000005', 'Principal', 'Invigilation duty list is on the notice board.', '14/05/2026', '08:00 AM', '1'),
	(209, '4', '0501000006', 'Principal', 'Fire drill on Tuesday at 11 AM.', '11/05/2026', '09:40 AM', '1');

INSERT INTO news (NewsId, ClientId, Subject, NewsDate, AndroidNewsUrl, AttachStatus) VALUES
	(301, '4', 'Science fair winners announced', '03/05/2026', '${server}/files/messages-news-sciencefair.html', 'No'),
	(302, '4', 'Fee schedule 2026-2027', '10/05/2026', '${server}/files/messages-news-fees.txt', 'Yes'),
	(303, '4', 'Annual Sports Day on 20 May', '14/05/2026', '${server}/files/messages-news-sportsday.html', 'No');

-- parent1 and faculty1 have read the science fair news
INSERT INTO news_read (NewsId, MemberId) VALUES (301, '1001'), (301, '3001');

INSERT INTO circular (CircularId, ClientId, Subject, URL, Audience, ClassId) VALUES
	(401, '4', 'Uniform policy', '${server}/files/messages-circular-uniform.pdf', 'All', NULL),
	(402, '4', 'Half-yearly examination schedule', '${server}/files/messages-circular-exams.txt', 'All', NULL),
	(403, '4', 'Class 5 A picnic consent form', '${server}/files/messages-circular-picnic.txt', 'Parent', '51'),
	(404, '4', 'Class 8 A lab safety rules', '${server}/files/messages-circular-labsafety.txt', 'Parent', '81'),
	(405, '4', 'Invigilation duty roster', '${server}/files/messages-circular-duty.txt', 'Faculty', NULL);

-- parent1 and faculty1 have read the uniform policy
INSERT INTO circular_read (CircularId, Commmem_Id) VALUES (401, '1001'), (401, '3001');

-- faculty1 (3001) and staff1 (4001) write to parent1 (1001, about 2001), student1 (2004) and each other.
INSERT INTO comm_message (MId, ClientId, SenderCode, Subject, Body, FlashDate, ExpiryDate, FilePath, FileName, ReplyTo) VALUES
	(501, '4', '4001', 'Fee reminder', '<p>The second term fee is due on 31 May.</p>', '08/05/2026', '08/06/2026', 'NA', 'NA', NULL),
	(502, '4', '3001', 'Science project', '<p>Please help Aarav finish the science project by Monday.</p>', '13/05/2026', '13/06/2026',
		'${server}/files/messages-comm-project.txt', 'messages-comm-project.txt', NULL),
	(503, '4', '3001', 'Homework for the week', '<p>Chapters 4 and 5 of the maths book.</p>', '12/05/2026', '12/06/2026',
		'${server}/files/messages-comm-homework.txt', 'messages-comm-homework.txt', NULL),
	(504, '4', '4001', 'Exam duty', '<p>Please collect the exam duty list.</p>', '04/05/2026', '04/06/2026', 'NA', 'NA', NULL),
	(505, '4', '4001', 'Staff meeting', '<p>Staff meeting on Friday at 2 PM.</p>', '11/05/2026', '11/06/2026', 'NA', 'NA', NULL);

INSERT INTO comm_recipient (MId, MemberCode, StudentCode, ReadStatus) VALUES
	(501, '1001', NULL, '0'),
	(502, '1001', '2001', '1'),
	(503, '2004', NULL, '1'),
	(504, '3001', NULL, '0'),
	(505, '3001', NULL, '1');

-- parent1's earlier messages about Aarav (roll 12): one replied, one pending.
INSERT INTO parent_message (MessageId, ClientId, UserId, RollNo, StudentCode, ClassName, MessageText, SentDate, SentTime,
		ReplyMessage, ReplyDate, ReplyTime) VALUES
	(601, '4', 'parent1', '12', '2001', 'Class 5 A', 'Aarav will be late on Monday.', '04/05/2026', '07:30 AM',
		'Noted, thank you.', '04/05/2026', '09:15 AM'),
	(602, '4', 'parent1', '12', '2001', 'Class 5 A', 'May Aarav skip swimming this week?', '12/05/2026', '06:50 PM', NULL, NULL, NULL),
	(603, '4', 'parent2', '21', '2003', 'Class 8 A', 'Rohan needs a new ID card.', '10/05/2026', '08:00 AM', NULL, NULL, NULL);
