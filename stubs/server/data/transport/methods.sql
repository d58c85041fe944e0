-- Area transport: fee dues, fee structures, bus routes, bus alerts, bus details and bus attendance.
-- Format as in core/methods.sql. Where nothing is found, a rows answer gives the one marker row its caller tests.

-- method: FeeDueDetails rows
-- Showfeebill: the dues of the student with roll number RollNo. Amount, LAmount are parsed as doubles and LDay,
-- LWeek, LMonth as ints, so the marker row ("BLANK" term, zero amounts) keeps them numeric.
SELECT Term, FeeHead, Amount, LDay, LWeek, LMonth, LAmount, DueDate FROM (
	SELECT d.DueId, d.Term, d.FeeHead, d.Amount, d.LDay, d.LWeek, d.LMonth, d.LAmount, d.DueDate
	FROM fee_due d JOIN member m ON m.MemberCode = d.MemberCode
	WHERE m.ClientId = :ClientId AND m.RollNo = :RollNo
	UNION ALL
	SELECT 0, 'BLANK', 'BLANK', '0', '0', '0', '0', '0', 'BLANK'
	WHERE NOT EXISTS (SELECT 1 FROM fee_due d JOIN member m ON m.MemberCode = d.MemberCode
		WHERE m.ClientId = :ClientId AND m.RollNo = :RollNo)
) t ORDER BY DueId;

-- method: BindClass rows
-- AdminFeeStructure: the school's grades (second word of each ClassName), as FeeStructure's ClassName.
SELECT SClass FROM (
	SELECT DISTINCT REGEXP_REPLACE(ClassName, '^\S+\s+(\S+).*$', '$1') AS SClass FROM school_class WHERE ClientId = :ClientId
) t ORDER BY CAST(SClass AS INT);

-- method: FeeStructure rows
-- ShowfeeStructure sends the grade (word 2 of "Class 5 A"), AdminFeeStructure BindClass's SClass: the same grade.
-- A grade with none gives one row with FeeHead "Blank".
SELECT FeeHead, Frequency, Amount FROM (
	SELECT FeeId, FeeHead, Frequency, Amount FROM fee_structure WHERE ClientId = :ClientId AND Grade = :ClassName
	UNION ALL
	SELECT 0, 'Blank', 'Blank', 'Blank'
	WHERE NOT EXISTS (SELECT 1 FROM fee_structure WHERE ClientId = :ClientId AND Grade = :ClassName)
) t ORDER BY FeeId;

-- method: SchoolBusRoute rows
-- BusAlert (webservice_TimeTable.asmx) and AdminBusDetail (webservice_school.asmx): the school's routes; a school
-- with none gives one row with RouteId "Blank".
SELECT RouteName, RouteId FROM (
	SELECT RouteName, RouteId FROM bus_route WHERE ClientId = :ClientId
	UNION ALL
	SELECT 'Blank', 'Blank' WHERE NOT EXISTS (SELECT 1 FROM bus_route WHERE ClientId = :ClientId)
) t ORDER BY RouteId;

-- method: SchoolBusRoute_App rows
-- TransportAttendance: the school's routes.
SELECT RouteId, RouteName FROM bus_route WHERE ClientId = :ClientId ORDER BY RouteId;

-- method: AllBusRouteDetails rows
-- AdminBusDetail: the stops of one route in order; a route with none gives one row with Area "BLANK".
SELECT Area, PickingDropPoint, PickingTime, DropTime FROM (
	SELECT s.StopNo, s.Area, s.PickingDropPoint, s.PickingTime, s.DropTime
	FROM bus_stop s JOIN bus_route r ON r.RouteId = s.RouteId
	WHERE r.ClientId = :ClientId AND s.RouteId = :RouteId
	UNION ALL
	SELECT 0, 'BLANK', 'BLANK', 'BLANK', 'BLANK'
	WHERE NOT EXISTS (SELECT 1 FROM bus_stop WHERE RouteId = :RouteId)
) t ORDER BY StopNo;

-- method: PassangerBusDetails rows
-- ShowbusDetails: the bus of CommmemId, a passenger's own code or a parent's (the app sends a one-child parent's
-- own StudentCode): the first child riding a bus. Only row 0 is read; "BLANK" RouteName = no transport.
SELECT RouteName, Area, BusNo, PickingDropPoint, PickingTime, DropTime FROM (
	SELECT m.MemberCode, r.RouteName, s.Area, r.BusNo, s.PickingDropPoint, s.PickingTime, s.DropTime
	FROM bus_passenger p
	JOIN member m ON m.MemberCode = p.MemberCode
	JOIN bus_route r ON r.RouteId = p.RouteId
	JOIN bus_stop s ON s.RouteId = p.RouteId AND s.PickingDropPoint = p.PickDropPoint
	WHERE r.ClientId = :ClientId AND (m.MemberCode = :CommmemId OR m.ParentCode = :CommmemId)
	UNION ALL
	SELECT '', 'BLANK', 'BLANK', 'BLANK', 'BLANK', 'BLANK', 'BLANK'
	WHERE NOT EXISTS (SELECT 1 FROM bus_passenger p JOIN member m ON m.MemberCode = p.MemberCode
		WHERE m.MemberCode = :CommmemId OR m.ParentCode = :CommmemId)
) t ORDER BY MemberCode;

-- method: SchoolBusStudent rows
-- PassengerbusAlert: the passengers of one route; none gives one row with Name "Blank".
SELECT Name, CommmemId FROM (
	SELECT m.FirstName || ' ' || m.LastName AS Name, m.MemberCode AS CommmemId
	FROM bus_passenger p JOIN member m ON m.MemberCode = p.MemberCode
	WHERE m.ClientId = :ClientId AND p.RouteId = :RouteId
	UNION ALL
	SELECT 'Blank', 'Blank' WHERE NOT EXISTS (SELECT 1 FROM bus_passenger WHERE RouteId = :RouteId)
) t ORDER BY CommmemId;

-- method: BusRouteAlertInsert scalar
-- BusAlertMessage: one alert to the routes RouteId (comma-joined) or, where CommmemId is sent, to those
-- passengers (comma-joined) of the route. The app tests the exact answer.
INSERT INTO bus_alert (ClientId, MessageText, RouteIds, RouteNames, CommmemIds, FullNames, SentBy, SentDate)
	VALUES (:ClientId, :MessageText, :RouteId, :RouteName, :CommmemId, :FullName, :SentBy,
		FORMATDATETIME(CURRENT_TIMESTAMP, 'dd/MM/yyyy hh:mm a'));
SELECT 'Record Inserted Successfully.......!';

-- method: BusMember scalar
-- BusAlertForParent: the member code of the bus passenger with roll number RollNo; " " when that student (or
-- nobody) rides a bus.
SELECT COALESCE((SELECT MIN(p.MemberCode) FROM bus_passenger p JOIN member m ON m.MemberCode = p.MemberCode
	WHERE m.ClientId = :ClientId AND m.RollNo = :RollNo), ' ');

-- method: BusRouteAlerts rows
-- BusAlertForParent: the alerts for passenger CommmemId, newest first: those to the passenger's route and those
-- sent to the passenger by name. None gives one row with MessageText "Blank".
SELECT MessageText, SentDate FROM (
	SELECT a.AlertId, a.MessageText, a.SentDate
	FROM bus_alert a JOIN bus_passenger p ON p.MemberCode = :CommmemId
	WHERE a.ClientId = :ClientId AND ',' || a.RouteIds || ',' LIKE '%,' || p.RouteId || ',%'
		AND (a.CommmemIds IS NULL OR ',' || a.CommmemIds || ',' LIKE '%,' || p.MemberCode || ',%')
	UNION ALL
	SELECT 0, 'Blank', 'Blank' WHERE NOT EXISTS (
		SELECT 1 FROM bus_alert a JOIN bus_passenger p ON p.MemberCode = :CommmemId
		WHERE a.ClientId = :ClientId AND ',' || a.RouteIds || ',' LIKE '%,' || p.RouteId || ',%'
			AND (a.CommmemIds IS NULL OR ',' || a.CommmemIds || ',' LIKE '%,' || p.MemberCode || ',%'))
) t ORDER BY AlertId DESC;

-- method: PickDropPoint_App rows
-- TransportAttendance: the stops of one route (PDPoint), each with its RouteId.
SELECT RouteId, PickingDropPoint AS PDPoint FROM bus_stop WHERE RouteId = :RouteId ORDER BY StopNo;

-- method: PickDropPointPassanger_App rows
-- TransportAttendance: the passengers of a route's stop who ride that way ("Pick" or "Drop").
SELECT p.PickDropPoint, m.MemberCode AS MemberID, m.FirstName || ' ' || m.LastName AS Name
FROM bus_passenger p JOIN member m ON m.MemberCode = p.MemberCode
WHERE m.ClientId = :ClientId AND p.RouteId = :RouteId AND p.PickDropPoint = :PickDropPoint AND p.Ways IN ('Both', :Way)
ORDER BY m.MemberCode;

-- method: BusAttendance_App scalar
-- TransportAttendance: one 'Admin' row per absent passenger (Memberid comma-joined); the app sends "clientId" and
-- "way" in lower case. "1" = saved.
INSERT INTO bus_attendance (ClientId, RouteId, PickDropPoint, Way, MemberCode, SubmitBy, Source)
	SELECT :clientId, :RouteId, :PickDropPoint, :way, p.MemberCode, :SubmitBy, 'Admin'
	FROM bus_passenger p WHERE p.RouteId = :RouteId AND ',' || :Memberid || ',' LIKE '%,' || p.MemberCode || ',%';
SELECT '1';

-- method: BusAttendancebyParent_App scalar
-- Parent_TransportAttendance: a parent's report for the child MemberId on the way the app sends. "1" = saved.
INSERT INTO bus_attendance (ClientId, RouteId, PickDropPoint, Way, MemberCode, SubmitBy, Source)
	SELECT :ClientId, p.RouteId, p.PickDropPoint, :Way, :MemberId, :SubmitBy, 'Parent'
	FROM (VALUES (1)) d(k) LEFT JOIN bus_passenger p ON p.MemberCode = :MemberId;
SELECT '1';
