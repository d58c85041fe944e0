-- Area transport: the demo school's fees and buses (core's members: 2001 Aarav Kumar Class 5 A roll 12,
-- 2002 Meera Thomas Class 3 C roll 7, 2003 Rohan Thomas Class 8 A roll 21, 2004 Nikhil Rao Class 7 B roll 5,
-- 3001 Anita Sharma, faculty). Nikhil (student1) has no dues, no fee structure for grade 7 and no bus.

INSERT INTO fee_due (MemberCode, Term, FeeHead, Amount, LDay, LWeek, LMonth, LAmount, DueDate) VALUES
	('2001', 'Term 2 (Oct-Dec)', 'Tuition Fee', '4500', '0', '0', '0', '0', '15/10/2026'),
	('2001', 'Term 2 (Oct-Dec)', 'Computer Fee', '600', '0', '0', '0', '0', '15/10/2026'),
	('2001', 'Term 2 (Oct-Dec)', 'Bus Fee', '1500', '0', '0', '0', '0', '15/10/2026'),
	('2001', 'Term 2 (Oct-Dec)', 'Late Fee', '10', '1', '0', '0', '50', '15/10/2026'),
	('2002', 'Term 2 (Oct-Dec)', 'Tuition Fee', '3900', '0', '0', '0', '0', '15/10/2026'),
	('2002', 'Term 2 (Oct-Dec)', 'Activity Fee', '300', '0', '0', '0', '0', '15/10/2026'),
	('2002', 'Term 2 (Oct-Dec)', 'Late Fee', '100', '0', '0', '1', '100', '15/10/2026'),
	('2003', 'Term 2 (Oct-Dec)', 'Tuition Fee', '5200', '0', '0', '0', '0', '15/10/2026'),
	('2003', 'Term 2 (Oct-Dec)', 'Lab Fee', '800', '0', '0', '0', '0', '15/10/2026'),
	('2003', 'Term 2 (Oct-Dec)', 'Bus Fee', '1800', '0', '0', '0', '0', '15/10/2026'),
	('2003', 'Term 2 (Oct-Dec)', 'Late Fee', '50', '0', '1', '0', '100', '15/10/2026');

INSERT INTO fee_structure (ClientId, Grade, FeeHead, Frequency, Amount) VALUES
	('4', '5', 'Admission Fee', ' ', '5000.00'),
	('4', '5', 'Tuition Fee', 'Monthly', '1500.00'),
	('4', '5', 'Computer Fee', 'Quarterly', '600.00'),
	('4', '5', 'Annual Charges', 'Yearly', '3000.00'),
	('4', '5', 'Bus Fee', 'Monthly', '1500.00'),
	('4', '3', 'Tuition Fee', 'Monthly', '1300.00'),
	('4', '3', 'Activity Fee', 'Quarterly', '300.00'),
	('4', '3', 'Transport Fee', 'Monthly', '1200.00'),
	('4', '8', 'Tuition Fee', 'Monthly', '1800.00'),
	('4', '8', 'Lab Fee', 'Quarterly', '800.00'),
	('4', '8', 'Bus Fee', 'Monthly', '1800.00');

-- Route 3 has neither stops nor passengers yet.
INSERT INTO bus_route (RouteId, ClientId, RouteName, BusNo) VALUES
	('1', '4', 'Route 1 Civil Lines', 'UP-27-1234'),
	('2', '4', 'Route 2 Model Town', 'UP-27-2345'),
	('3', '4', 'Route 3 Station Road', 'UP-27-3456');

INSERT INTO bus_stop (RouteId, StopNo, Area, PickingDropPoint, PickingTime, DropTime) VALUES
	('1', 1, 'Civil Lines', 'Civil Lines Chowk', '07:05 AM', '02:25 PM'),
	('1', 2, 'Gandhi Nagar', 'Gandhi Park', '07:15 AM', '02:15 PM'),
	('1', 3, 'Sadar Bazar', 'Clock Tower', '07:25 AM', '02:05 PM'),
	('2', 1, 'Model Town', 'Model Town Market', '07:00 AM', '02:30 PM'),
	('2', 2, 'Lal Bagh', 'Lal Bagh Crossing', '07:12 AM', '02:18 PM'),
	('2', 3, 'Rose Garden', 'Rose Garden Gate', '07:22 AM', '02:08 PM');

-- Anita rides the morning bus only.
INSERT INTO bus_passenger (MemberCode, RouteId, PickDropPoint, Ways) VALUES
	('2001', '1', 'Gandhi Park', 'Both'),
	('2002', '1', 'Clock Tower', 'Both'),
	('3001', '1', 'Gandhi Park', 'Pick'),
	('2003', '2', 'Lal Bagh Crossing', 'Both');

-- Alert 3 went to Meera alone, so Aarav on the same route does not see it.
INSERT INTO bus_alert (ClientId, MessageText, RouteIds, RouteNames, CommmemIds, FullNames, SentBy, SentDate) VALUES
	('4', 'School closes at 12:30 PM on Friday; buses leave at 12:45 PM.', '1,2', 'Route 1 Civil Lines,Route 2 Model Town', NULL, NULL, 'staff1', '05/10/2026 09:00 AM'),
	('4', 'The Route 1 bus runs 15 minutes late this morning.', '1', 'Route 1 Civil Lines', NULL, NULL, 'staff1', '08/10/2026 07:10 AM'),
	('4', 'From Monday Meera''s stop moves to the east gate of the Clock Tower.', '1', 'Route 1 Civil Lines', '2002', 'Meera Thomas', 'staff1', '09/10/2026 01:00 PM'),
	('4', 'Bus UP-27-5678 replaces the Route 2 bus today.', '2', 'Route 2 Model Town', NULL, NULL, 'staff1', '09/10/2026 06:45 AM');

INSERT INTO bus_attendance (ClientId, RouteId, PickDropPoint, Way, MemberCode, SubmitBy, Source) VALUES
	('4', '2', 'Lal Bagh Crossing', 'Pick', '2003', '4001', 'Admin');
