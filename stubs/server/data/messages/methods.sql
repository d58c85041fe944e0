-- Area messages: SMS, alerts, news, circulars, communication inbox and reply, messages to school.
-- Format as in core/methods.sql. Each list answers newest first and, when it has no row, one marker row
-- as its screen tests it (no field left empty: an empty field reads "anyType{}"): the rows are LEFT JOINed
-- to a single row, so none found gives one row of NULLs that COALESCE turns into the marker. (H2 2.2 reads a
-- WITH query's parameters as NULL, so none is used.)

-- method: ShowmsgNew rows
-- ShowSMS.java: the SMS to mobile MoblieNum of school id; RollNo picks one child's rows (a faculty member
-- sends none, staff "0": only the rows for the whole number). Marker: sms "Blank".
SELECT COALESCE(r.ReadStatus, '0') AS ReadStatus, COALESCE(r.Messageid, '0') AS Messageid, COALESCE(r.sms, 'Blank') AS sms,
	COALESCE(r.SmsDate, '-') AS "date", COALESCE(r.SmsTime, '-') AS "time"
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT ReadStatus, CAST(Messageid AS VARCHAR) AS Messageid, sms, SmsDate, SmsTime, Messageid AS n
	FROM sms WHERE ClientId = :id AND MobileNo = :MoblieNum AND (RollNo IS NULL OR RollNo = :RollNo)
) r ON TRUE
ORDER BY r.n DESC LIMIT CAST(:LastIndex AS INT);

-- method: InsertReadStatusSMS scalar
-- ShowSMS.java, on leaving: Messageid is a comma list of the unread ids shown; they become read.
UPDATE sms SET ReadStatus = '0'
WHERE ClientId = :ClientId AND MobileNo = :MobileNo AND ',' || :Messageid || ',' LIKE '%,' || Messageid || ',%';
SELECT 'True';

-- method: AlertNew rows
-- ShowAlert.java: the alerts to mobile MobileNo; AlertCount is the number of alerts. Marker: Sms "BLANK".
SELECT COALESCE(r.ReadStatus, '0') AS ReadStatus, COALESCE(r.MessageId, '0') AS MessageId, COALESCE(r.Name, '-') AS Name,
	COALESCE(r.Sms, 'BLANK') AS Sms, COALESCE(r.AlertDate, '-') AS "Date", COALESCE(r.AlertTime, '-') AS "Time",
	(SELECT CAST(COUNT(*) AS VARCHAR) FROM alert c WHERE c.ClientId = :Id AND c.MobileNo = :MobileNo) AS AlertCount
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT ReadStatus, CAST(MessageId AS VARCHAR) AS MessageId, Name, Sms, AlertDate, AlertTime, MessageId AS n
	FROM alert WHERE ClientId = :Id AND MobileNo = :MobileNo
) r ON TRUE
ORDER BY r.n DESC LIMIT CAST(:LastIndex AS INT);

-- method: InsertReadStatusAlert scalar
-- ShowAlert.java, on leaving: MessageId is a comma list of the unread ids shown.
UPDATE alert SET ReadStatus = '0'
WHERE ClientId = :id AND MobileNo = :MobileNumber AND ',' || :MessageId || ',' LIKE '%,' || MessageId || ',%';
SELECT 'True';

-- method: GetNewsEvent_New rows
-- ShowNews.java: the school's news; ReadStatus per member MemberId (the user's own code). Marker: NewsId "Blank".
SELECT COALESCE(r.Subject, 'Blank') AS Subject, COALESCE(r.NewsDate, '-') AS "date",
	COALESCE(r.AndroidNewsUrl, '-') AS AndroidNewsUrl, COALESCE(r.NewsId, 'Blank') AS NewsId,
	COALESCE(r.ReadStatus, '0') AS ReadStatus, COALESCE(r.AttachStatus, 'No') AS AttachStatus
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT Subject, NewsDate, AndroidNewsUrl, CAST(NewsId AS VARCHAR) AS NewsId,
		CASE WHEN EXISTS (SELECT 1 FROM news_read x WHERE x.NewsId = news.NewsId AND x.MemberId = :MemberId) THEN '0' ELSE '1' END AS ReadStatus,
		AttachStatus, NewsId AS n
	FROM news WHERE ClientId = :id
) r ON TRUE
ORDER BY r.n DESC;

-- method: InsertReadStatusNews scalar
-- ShowNews.java, on tapping an unread item.
MERGE INTO news_read (NewsId, MemberId) KEY (NewsId, MemberId)
	SELECT NewsId, :Memberid FROM news WHERE ClientId = :id AND CAST(NewsId AS VARCHAR) = :NewsId;
SELECT 'True';

-- method: CircularCalvaTecStudentParentPrincipal rows
-- ShowNoticeCircular.java: the circulars of the member Commmem_Id's school for its Category ("All" ones too);
-- a class circular only where StudentCommmem_Id (the student, "" for staff) is in that class.
-- ReadStatus per Commmem_Id. Marker: Subject "BLANK".
SELECT COALESCE(r.Subject, 'BLANK') AS Subject, COALESCE(r.URL, 'NA') AS URL, COALESCE(r.CircularId, '0') AS CircularId,
	COALESCE(r.ReadStatus, '0') AS ReadStatus
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT c.Subject, c.URL, CAST(c.CircularId AS VARCHAR) AS CircularId,
		CASE WHEN EXISTS (SELECT 1 FROM circular_read x WHERE x.CircularId = c.CircularId AND x.Commmem_Id = :Commmem_Id) THEN '0' ELSE '1' END AS ReadStatus,
		c.CircularId AS n
	FROM circular c JOIN member m ON m.MemberCode = :Commmem_Id AND m.ClientId = c.ClientId
	WHERE (c.Audience = 'All' OR c.Audience = :Category)
		AND (c.ClassId IS NULL OR c.ClassId = (SELECT s.ClassId FROM member s WHERE s.MemberCode = :StudentCommmem_Id))
) r ON TRUE
ORDER BY r.n DESC;

-- method: InsertCircularDpsDubai scalar
-- ShowNoticeCircular.java, on tapping an unread circular.
MERGE INTO circular_read (CircularId, Commmem_Id) KEY (CircularId, Commmem_Id)
	SELECT CircularId, :Commmem_Id FROM circular WHERE CAST(CircularId AS VARCHAR) = :NoticeId;
SELECT 'True';

-- method: SMSInboxCommunication_AspNew rows
-- ShowComuicationMessageBox.java ("asp" school): the messages to MemberCode; a parent's StuCommId keeps those
-- about that child and those about no child ("" keeps all). Attach "Yes"/"No". Marker: MSubject "Blank".
SELECT COALESCE(r.MSubject, 'Blank') AS MSubject, COALESCE(r.Attach, 'No') AS Attach, COALESCE(r.MId, '0') AS MId,
	COALESCE(r.SendDate, '-') AS SendDate, COALESCE(r.MSender, '-') AS MSender, COALESCE(r.ReadStatus, '0') AS ReadStatus
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT m.Subject AS MSubject, CASE WHEN m.FilePath = 'NA' THEN 'No' ELSE 'Yes' END AS Attach, CAST(m.MId AS VARCHAR) AS MId,
		m.FlashDate AS SendDate, s.FirstName || ' ' || s.LastName AS MSender, x.ReadStatus, m.MId AS n
	FROM comm_recipient x JOIN comm_message m ON m.MId = x.MId JOIN member s ON s.MemberCode = m.SenderCode
	WHERE m.ClientId = :ClientId AND x.MemberCode = :MemberCode
		AND (x.StudentCode IS NULL OR COALESCE(:StuCommId, '') = '' OR x.StudentCode = :StuCommId)
) r ON TRUE
ORDER BY r.n DESC;

-- method: SMSInboxCommunication_DotNet rows
-- ShowComuicationMessageBox.java (".net" school): the messages to MemberCode, with their ReadStatus.
-- Marker: MSubject "Blank".
SELECT COALESCE(r.Attach, 'No') AS Attach, COALESCE(r.MSubject, 'Blank') AS MSubject, COALESCE(r.MId, '0') AS MId,
	COALESCE(r.SendDate, '-') AS SendDate, COALESCE(r.MSender, '-') AS MSender, COALESCE(r.ReadStatus, '0') AS ReadStatus
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT CASE WHEN m.FilePath = 'NA' THEN 'No' ELSE 'Yes' END AS Attach, m.Subject AS MSubject, CAST(m.MId AS VARCHAR) AS MId,
		m.FlashDate AS SendDate, s.FirstName || ' ' || s.LastName AS MSender, x.ReadStatus, m.MId AS n
	FROM comm_recipient x JOIN comm_message m ON m.MId = x.MId JOIN member s ON s.MemberCode = m.SenderCode
	WHERE m.ClientId = :ClientId AND x.MemberCode = :MemberCode
) r ON TRUE
ORDER BY r.n DESC;

-- method: InsertReadStatusCommunication scalar
-- ShowComuicationMessageBox.java, on tapping an unread message.
UPDATE comm_recipient SET ReadStatus = '0' WHERE CAST(MId AS VARCHAR) = :Messageid AND MemberCode = :CommMem_id;
SELECT 'True';

-- method: SMSReadCommunication_Asp rows
-- ShowCommunictionURL.java ("asp"): one message to MemberCode; FilePath/FileName "~" lists or "NA".
-- Marker: Subject "Blank".
SELECT COALESCE(r.Subject, 'Blank') AS Subject, COALESCE(r.FlashDate, '-') AS FlashDate, COALESCE(r.SenderName, '-') AS SenderName,
	COALESCE(r.SenderId, '0') AS SenderId, COALESCE(r.FilePath, 'NA') AS FilePath, COALESCE(r.FileName, 'NA') AS FileName,
	COALESCE(r.Body, '-') AS Body
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT m.Subject, m.FlashDate, s.FirstName || ' ' || s.LastName AS SenderName, m.SenderCode AS SenderId,
		m.FilePath, m.FileName, m.Body
	FROM comm_message m JOIN comm_recipient x ON x.MId = m.MId AND x.MemberCode = :MemberCode
	JOIN member s ON s.MemberCode = m.SenderCode
	WHERE m.ClientId = :ClientId AND CAST(m.MId AS VARCHAR) = :MId
) r ON TRUE;

-- method: SMSReadCommunication_DotNet rows
-- ShowCommunictionURL.java (".net"): one message by id; FilePath a "~" list or "NA". Marker: Subject "Blank".
-- The app sends no InsertReadStatusCommunication for a ".net" school: reading marks the message read ('0') for its
-- member (the read names the message alone; each message here is one member's).
UPDATE comm_recipient SET ReadStatus = '0' WHERE CAST(MId AS VARCHAR) = :MId
	AND MId IN (SELECT MId FROM comm_message WHERE ClientId = :ClientId);
SELECT COALESCE(r.Subject, 'Blank') AS Subject, COALESCE(r.FlashDate, '-') AS FlashDate, COALESCE(r.SenderName, '-') AS SenderName,
	COALESCE(r.SenderId, '0') AS SenderId, COALESCE(r.FilePath, 'NA') AS FilePath, COALESCE(r.Body, '-') AS Body
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT m.Subject, m.FlashDate, s.FirstName || ' ' || s.LastName AS SenderName, m.SenderCode AS SenderId, m.FilePath, m.Body
	FROM comm_message m JOIN member s ON s.MemberCode = m.SenderCode
	WHERE m.ClientId = :ClientId AND CAST(m.MId AS VARCHAR) = :MId
) r ON TRUE;

-- method: CommunicationReply scalar
-- CommunicationReply.java: a new message from sender to Receiver (a member of the school), unread in the
-- Receiver's inbox. "True" when sent; "False" for an unknown receiver or an empty text.
SET @ok = (SELECT CASE WHEN EXISTS (SELECT 1 FROM member WHERE MemberCode = :Receiver AND ClientId = :ClientId)
	AND TRIM(COALESCE(:messagetosend, '')) <> '' THEN 1 ELSE 0 END);
SET @mid = (SELECT COALESCE(MAX(MId), 0) + 1 FROM comm_message);
INSERT INTO comm_message (MId, ClientId, SenderCode, Subject, Body, FlashDate, ExpiryDate, FilePath, FileName, ReplyTo)
	SELECT @mid, :ClientId, :sender, :subject, :messagetosend, REPLACE(:flashdate, '-', '/'), REPLACE(:expiryDate, '-', '/'),
		'NA', 'NA', CAST(:messageid AS INT)
	WHERE @ok = 1;
INSERT INTO comm_recipient (MId, MemberCode, StudentCode, ReadStatus) SELECT @mid, :Receiver, NULL, '1' WHERE @ok = 1;
SELECT CASE WHEN @ok = 1 THEN 'True' ELSE 'False' END;

-- method: MessageToSchoolParent_app scalar
-- SendMessageToSchool.java: a parent's message (UserId = the user name before "@") about the child of RollNo
-- and StudentCode; "1" when stored, "0" for an empty text.
INSERT INTO parent_message (MessageId, ClientId, UserId, RollNo, StudentCode, ClassName, MessageText, SentDate, SentTime)
	SELECT COALESCE((SELECT MAX(MessageId) FROM parent_message), 600) + 1, :ClientId, :UserId, :RollNo, :StudentCode,
		:ClassName, :MessageText, FORMATDATETIME(CURRENT_TIMESTAMP, 'dd/MM/yyyy'), FORMATDATETIME(CURRENT_TIMESTAMP, 'hh:mm a')
	WHERE TRIM(COALESCE(:MessageText, '')) <> '';
SELECT CASE WHEN TRIM(COALESCE(:MessageText, '')) <> '' THEN '1' ELSE '0' END;

-- method: ShowMessageToSchoolParent_app rows
-- ShowMsgToSchToParent.java: the messages sent about the child of RollNo; ReplayStatus "0" pending, "1"
-- replied; MessageFor the child and class. Marker: MessageText "BLANK".
SELECT COALESCE(r.ReplayStatus, '0') AS ReplayStatus, COALESCE(r.MessageId, '0') AS MessageId, COALESCE(r.MessageText, 'BLANK') AS MessageText,
	COALESCE(r.SentDate, '-') AS "Date", COALESCE(r.SentTime, '-') AS "Time", COALESCE(r.MessageFor, '-') AS MessageFor,
	(SELECT CAST(COUNT(*) AS VARCHAR) FROM parent_message c WHERE c.ClientId = :ClientId AND c.RollNo = :RollNo) AS AlertCount
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT CASE WHEN p.ReplyMessage IS NULL THEN '0' ELSE '1' END AS ReplayStatus, CAST(p.MessageId AS VARCHAR) AS MessageId,
		p.MessageText, p.SentDate, p.SentTime,
		COALESCE(s.FirstName || ' ' || s.LastName, '-') || ' (' || COALESCE(p.ClassName, '-') || ')' AS MessageFor, p.MessageId AS n
	FROM parent_message p LEFT JOIN member s ON s.MemberCode = p.StudentCode
	WHERE p.ClientId = :ClientId AND p.RollNo = :RollNo
) r ON TRUE
ORDER BY r.n DESC LIMIT CAST(:LastIndex AS INT);

-- method: ShowParentMessageToSchoolReplayFaculty_app rows
-- ShowMsgToSchToParent.java: the school's reply to MessageId; ReplyStatus "0" (and "-" fields) when none yet.
SELECT COALESCE(ReplyMessage, '-') AS ReplyMessage, COALESCE(ReplyDate, '-') AS "Date", COALESCE(ReplyTime, '-') AS "Time",
	CASE WHEN ReplyMessage IS NULL THEN '0' ELSE '1' END AS ReplyStatus
FROM parent_message WHERE ClientId = :ClientId AND CAST(MessageId AS VARCHAR) = :MessageId;

-- method: MessageFromParent rows
-- msgfromparent.java: the parents' messages that UserId (full user name) answers: a Faculty member those about
-- the classes taught, anyone else all of the school's. ReplayStatus "1" replied. Marker: Message "Blank".
SELECT COALESCE(r.ReplayStatus, '0') AS ReplayStatus, COALESCE(r.MessageId, '0') AS MessageId, COALESCE(r.StudentName, '-') AS StudentName,
	COALESCE(r.StudentRollno, '-') AS StudentRollno, COALESCE(r.Message, 'Blank') AS Message, COALESCE(r.SentDate, '-') AS SentDate
FROM (VALUES (1)) d(x) LEFT JOIN (
	SELECT CASE WHEN p.ReplyMessage IS NULL THEN '0' ELSE '1' END AS ReplayStatus, CAST(p.MessageId AS VARCHAR) AS MessageId,
		s.FirstName || ' ' || s.LastName AS StudentName, p.RollNo AS StudentRollno, p.MessageText AS Message,
		p.SentDate, p.MessageId AS n
	FROM member u JOIN parent_message p ON p.ClientId = u.ClientId JOIN member s ON s.MemberCode = p.StudentCode
	WHERE u.UserName = :UserId AND p.ClientId = :ClientId
		AND (:Category <> 'Faculty' OR EXISTS (SELECT 1 FROM school_class k WHERE k.ClassId = s.ClassId AND k.ClassTeacher = u.MemberCode))
) r ON TRUE
ORDER BY r.n DESC;

-- method: MessageToSchoolReplay_App scalar
-- msgfromparent.java: the school's reply to MessageId; the parent sees it in ShowMsgToSchToParent.
UPDATE parent_message SET ReplyMessage = :ReplayMessage, ReplyDate = FORMATDATETIME(CURRENT_TIMESTAMP, 'dd/MM/yyyy'),
	ReplyTime = FORMATDATETIME(CURRENT_TIMESTAMP, 'hh:mm a')
WHERE ClientId = :clientId AND CAST(MessageId AS VARCHAR) = :MessageId;
SELECT CASE WHEN EXISTS (SELECT 1 FROM parent_message WHERE ClientId = :clientId AND CAST(MessageId AS VARCHAR) = :MessageId
	AND ReplyMessage IS NOT NULL) THEN 'Record Update Successfully.......!' ELSE 'Record Not Updated' END;
