-- Area transport: fee dues, fee structures, bus routes, stops, passengers, bus alerts and bus attendance.
-- Every value is text, as the app reads it. Member codes and class ids refer to core's member and school_class
-- (no FOREIGN KEYs across areas).

-- A student's outstanding fee heads for the current term (Showfeebill, FeeDueDetails by roll number).
-- LDay/LWeek/LMonth: "1" marks the late-fee head and its rule (per day/week/month); that row shows LAmount
-- (the late fee run up so far), its Amount is the rate that the note quotes.
CREATE TABLE fee_due (
	DueId INT AUTO_INCREMENT PRIMARY KEY,
	MemberCode VARCHAR(20) NOT NULL,
	Term VARCHAR(50) NOT NULL,
	FeeHead VARCHAR(100) NOT NULL,
	Amount VARCHAR(20) NOT NULL,
	LDay VARCHAR(2) NOT NULL DEFAULT '0',
	LWeek VARCHAR(2) NOT NULL DEFAULT '0',
	LMonth VARCHAR(2) NOT NULL DEFAULT '0',
	LAmount VARCHAR(20) NOT NULL DEFAULT '0',
	DueDate VARCHAR(20) NOT NULL
);

-- The fee heads of a grade (the second word of a ClassName: "Class 5 A" -> "5"), as FeeStructure and BindClass
-- name it. Frequency " " shows the amount with no frequency; a head starting "Bus" or "Transport" shows
-- "(if using bus facility)".
CREATE TABLE fee_structure (
	FeeId INT AUTO_INCREMENT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	Grade VARCHAR(10) NOT NULL,
	FeeHead VARCHAR(100) NOT NULL,
	Frequency VARCHAR(30) NOT NULL,
	Amount VARCHAR(20) NOT NULL
);

CREATE TABLE bus_route (
	RouteId VARCHAR(10) PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	RouteName VARCHAR(100) NOT NULL,
	BusNo VARCHAR(20) NOT NULL
);

-- The stops of a route in order; PickingDropPoint names the stop (the app's PDPoint / PickDropPoint).
CREATE TABLE bus_stop (
	RouteId VARCHAR(10) NOT NULL,
	StopNo INT NOT NULL,
	Area VARCHAR(100) NOT NULL,
	PickingDropPoint VARCHAR(100) NOT NULL,
	PickingTime VARCHAR(20) NOT NULL,
	DropTime VARCHAR(20) NOT NULL,
	PRIMARY KEY (RouteId, StopNo)
);

-- Who rides a route and at which stop; Ways: "Both", or "Pick"/"Drop" for one trip only.
CREATE TABLE bus_passenger (
	MemberCode VARCHAR(20) PRIMARY KEY,
	RouteId VARCHAR(10) NOT NULL,
	PickDropPoint VARCHAR(100) NOT NULL,
	Ways VARCHAR(10) NOT NULL DEFAULT 'Both'
);

-- An alert sent by BusRouteAlertInsert: to whole routes (RouteIds comma-joined, CommmemIds NULL) or to chosen
-- passengers of one route (CommmemIds and FullNames comma-joined).
CREATE TABLE bus_alert (
	AlertId INT AUTO_INCREMENT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	MessageText VARCHAR(1000) NOT NULL,
	RouteIds VARCHAR(200) NOT NULL,
	RouteNames VARCHAR(1000),
	CommmemIds VARCHAR(1000),
	FullNames VARCHAR(2000),
	SentBy VARCHAR(100),
	SentDate VARCHAR(30) NOT NULL
);

-- Bus attendance: an admin's absentees (BusAttendance_App, Source 'Admin', one row per absent passenger) and a
-- parent's report (BusAttendancebyParent_App, Source 'Parent'). Way is the trip as the app sends it.
CREATE TABLE bus_attendance (
	AttendanceId INT AUTO_INCREMENT PRIMARY KEY,
	ClientId VARCHAR(10) NOT NULL,
	RouteId VARCHAR(10),
	PickDropPoint VARCHAR(100),
	Way VARCHAR(10),
	MemberCode VARCHAR(20) NOT NULL,
	SubmitBy VARCHAR(20),
	Source VARCHAR(10) NOT NULL,
	MarkedOn TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);
