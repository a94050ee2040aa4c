-- First content of the sync server stand-in's consolidated database (jsg.mobile.stubs.SyncServer).
-- {D}, {D+n}, {D-n}: the date (yyyy-MM-dd) of the day the server starts, plus or minus n days.
-- Demo user: login 1001, password demo (sync user ml_1001); a second user 1002 shows that each user gets only their own rows.

-- The tables the devices synchronize, as the app's own schema has them.
runscript from 'src/main/assets/system/database.sql';

-- The sync users: NAME is the sync user ml_<login>, USER_ID its ERM_SystemUser row.
create table ML_USER (NAME varchar(64) primary key, PASSWORD varchar(64) not null, USER_ID bigint not null);
insert into ML_USER values ('ml_1001', 'demo', 1001), ('ml_1002', 'demo2', 1002);

-- The backend's documents; ERM_Dokumente.DOKUMENT reaches a device once it asked for it (LADEN = 'J').
create table DOKUMENT_ARCHIV (MANDANT varchar(32), NUMMER varchar(64), DOKUMENT blob);

-- Every entity of a data group with the order it belongs to (attributes INDICATOR and NUMMER).
create view ENTITY_ORDER(ID, MANDANT, AUFTRAG) as select e.ID, i.VALUE, n.VALUE from ERM_Entity e
	join ERM_Attributetype ti on ti.FK_DG = e.FK_DG and ti.NAME = 'INDICATOR' join ERM_Attribute i on i.FK_E = e.ID and i.FK_AT = ti.ID
	join ERM_Attributetype tn on tn.FK_DG = e.FK_DG and tn.NAME = 'NUMMER' join ERM_Attribute n on n.FK_E = e.ID and n.FK_AT = tn.ID;
-- The orders a sync user may see: those granted to it in ERM_UserAccess.
create view USER_ORDER(MLUSER, MANDANT, AUFTRAG) as select distinct u.NAME, o.MANDANT, o.AUFTRAG from ML_USER u
	join ERM_UserAccess a on a.FK_U = u.USER_ID join ENTITY_ORDER o on o.ID = a.FK_E
	join ERM_Entity e on e.ID = o.ID join ERM_Datagroup g on g.ID = e.FK_DG and g.NAME = 'AUFTRAG';
-- The entities of a sync user: those granted to it and every entity of its orders.
create view USER_ENTITY(MLUSER, ID) as select u.NAME, a.FK_E from ML_USER u join ERM_UserAccess a on a.FK_U = u.USER_ID
	union select o.MLUSER, e.ID from USER_ORDER o join ENTITY_ORDER e on e.MANDANT = o.MANDANT and e.AUFTRAG = o.AUFTRAG;

-- What script version ERM_Sync_003 synchronizes: per table its key columns, whether the device's
-- changes are taken (UPLOAD 'J') and the query of the user's rows (each ? is the sync user; none: nothing is sent).
create table ML_SCRIPT (VERSION varchar(64), TABLE_NAME varchar(64), KEY_COLUMNS varchar(256), UPLOAD varchar(1), DOWNLOAD varchar(4000));
insert into ML_SCRIPT values
('ERM_Sync_003', 'ERM_Datagroup', 'ID', 'N', 'select * from ERM_Datagroup'),
('ERM_Sync_003', 'ERM_Attributetype', 'ID', 'N', 'select * from ERM_Attributetype'),
('ERM_Sync_003', 'ERM_Entity', 'ID', 'J', 'select * from ERM_Entity where ID in (select ID from USER_ENTITY where MLUSER = ?)'),
('ERM_Sync_003', 'ERM_Attribute', 'FK_E,FK_AT', 'J', 'select * from ERM_Attribute where FK_E in (select ID from USER_ENTITY where MLUSER = ?)'),
('ERM_Sync_003', 'ERM_UserAccess', 'FK_U,FK_E', 'J', 'select a.* from ERM_UserAccess a join ML_USER u on u.USER_ID = a.FK_U where u.NAME = ?'),
('ERM_Sync_003', 'ERM_NewEntity', 'ID', 'J', null),
('ERM_Sync_003', 'ERM_Tablet', 'ID', 'J', null),
('ERM_Sync_003', 'ERM_Crash', 'ID', 'J', null),
('ERM_Sync_003', 'ERM_Tracking', 'ID', 'J', 'select t.* from ERM_Tracking t join USER_ORDER o on o.MANDANT = t.MANDANT and o.AUFTRAG = t.AUFTRAG where o.MLUSER = ?'),
('ERM_Sync_003', 'ERM_Material', 'ID', 'J', 'select * from ERM_Material where ID in (select ID from USER_ENTITY where MLUSER = ?)'),
('ERM_Sync_003', 'ERM_Rueckware', 'ID', 'J', 'select r.* from ERM_Rueckware r join USER_ORDER o on o.MANDANT = r.MANDANT and o.AUFTRAG = r.AUFTRAG where o.MLUSER = ?'),
('ERM_Sync_003', 'ERM_Bilder', 'ID', 'J', 'select b.* from ERM_Bilder b join USER_ORDER o on o.MANDANT = b.MANDANT and o.AUFTRAG = b.AUFTRAG where o.MLUSER = ?'),
('ERM_Sync_003', 'ERM_Unterschrift', 'ID', 'J', 'select s.* from ERM_Unterschrift s join USER_ORDER o on o.MANDANT = s.MANDANT and o.AUFTRAG = s.AUFTRAG where o.MLUSER = ?'),
('ERM_Sync_003', 'ERM_Tagesbericht', 'ID', 'J', 'select * from ERM_Tagesbericht where MLUSER = ?'),
('ERM_Sync_003', 'ERM_Info', 'ID', 'J', 'select i.* from ERM_Info i join USER_ORDER o on o.MANDANT = i.MANDANT and o.AUFTRAG = i.NUMMER where o.MLUSER = ?'),
('ERM_Sync_003', 'ERM_Dokumente', 'MANDANT,NUMMER', 'J', 'select d.AUFTRAG, d.NUMMER, d.MANDANT, d.MLUSER, d.DOKUMENTTYP, d.BELEGTYP, d.BELEGNUMMER, d.LADEN,'
	|| ' coalesce(d.DOKUMENT, case when d.LADEN = ''J'' then a.DOKUMENT end) as DOKUMENT, d.DATUM from ERM_Dokumente d'
	|| ' join USER_ORDER o on o.MANDANT = d.MANDANT and o.AUFTRAG = d.AUFTRAG left join DOKUMENT_ARCHIV a on a.MANDANT = d.MANDANT and a.NUMMER = d.NUMMER where o.MLUSER = ?'),
('ERM_Sync_003', 'ERM_ChecklisteItem', 'ID', 'J', 'select * from ERM_ChecklisteItem where FK_CL in (select ID from USER_ENTITY where MLUSER = ?)'),
('ERM_Sync_003', 'ERM_UserSettings', 'FK_U,SETTING', 'J', 'select s.* from ERM_UserSettings s join ML_USER u on u.USER_ID = s.FK_U where u.NAME = ?'),
('ERM_Sync_003', 'ERM_SystemUser', 'ID', 'N', 'select s.* from ERM_SystemUser s join ML_USER u on u.USER_ID = s.ID where u.NAME = ?'),
('ERM_Sync_003', 'ERM_Artikel', 'ID', 'N', 'select * from ERM_Artikel'),
('ERM_Sync_003', 'ERM_Lookup', 'TYP,NAME,MANDANT', 'N', 'select * from ERM_Lookup'),
('ERM_Sync_003', 'SML_R_TEXTRESSOURCEN', 'TYP,GRUPPE,KATEGORIE', 'N', 'select * from SML_R_TEXTRESSOURCEN');

-- The users.
insert into ERM_SystemUser values (1001), (1002);
insert into ERM_UserSettings values
(1001, 'FIRSTNAME', 'Max'), (1001, 'LASTNAME', 'Mustermann'), (1001, 'COMPANY', 'WR Service GmbH'), (1001, 'TOURSTART', 'Industriestraße 5, 70565 Stuttgart'),
(1002, 'FIRSTNAME', 'Erika'), (1002, 'LASTNAME', 'Beispiel'), (1002, 'COMPANY', 'WR Service GmbH'), (1002, 'TOURSTART', 'Hauptstraße 1, 71032 Böblingen');

-- Data groups, one column per attribute (see SyncServer); INDICATOR is the client (MANDANT), NUMMER the order.
create schema DG;
create table DG.AUFTRAG (ID bigint, NUMMER varchar, INDICATOR varchar, ZUSTAND varchar, TERMINVON varchar, TERMINBIS varchar,
	SOLLDATUM varchar, ERLEDIGUNGSDATUM varchar, ANKUNFTVON varchar, ANKUNFTBIS varchar, PRIO varchar, KATEORIE varchar, TYP varchar,
	DAUER varchar, GESPERRT varchar, ORD_ALLOW_CANCELING varchar, ORD_REPORT_DOCUMENT varchar, FAKTURENENTSCHEID varchar, INFO varchar,
	ARBEITSAUFTRAG varchar, PLANUNGSINFO varchar, AGNUMMER varchar, AGKUERZEL varchar, BESTELLNUMMER varchar, TECHNIKERNUMMER varchar);
insert into DG.AUFTRAG (ID, NUMMER, INDICATOR, ZUSTAND, TERMINVON, TERMINBIS, SOLLDATUM, ERLEDIGUNGSDATUM, ANKUNFTVON, ANKUNFTBIS,
	PRIO, KATEORIE, TYP, ORD_ALLOW_CANCELING, ORD_REPORT_DOCUMENT, FAKTURENENTSCHEID, INFO, ARBEITSAUFTRAG, PLANUNGSINFO, AGNUMMER, AGKUERZEL, BESTELLNUMMER, TECHNIKERNUMMER) values
(1101, '24001', 'WR', 'Mobil: Offen', '{D-2} 08:00:00', '{D-2} 10:00:00', '{D-2} 10:00:00', null, null, null,
	'2', 'W', 'Wartung', 'J', '1', '', 'Jährliche Wartung', 'Gasbrenner warten, Abgaswerte messen', '', 'K100', 'WRB', 'B-7781', ''),
(1102, '24002', 'WR', 'Termin vereinbart', '{D} 08:00:00', '{D} 12:00:00', '{D} 12:00:00', null, '{D} 08:00:00', '{D} 09:00:00',
	'1', 'S', 'Störung', 'J', '2', '', 'Heizung fällt aus, Fehler F28', 'Brenner und Pumpe prüfen, defekte Teile tauschen', 'Schlüssel beim Hausmeister', 'K100', 'WRB', 'B-7782', '1001'),
(1103, '24003', 'WR', 'Mobil: Fertig', '{D} 10:00:00', '{D} 11:00:00', '{D} 11:00:00', '{D} 11:30:00', null, null,
	'3', 'W', 'Wartung', 'N', '1', '', 'Wartung Lüftungsanlage', 'Filter tauschen', '', 'K200', 'HVB', 'B-7783', ''),
(1104, '24004', 'WR', 'Mobil: Offen', '{D+1} 09:00:00', '{D+1} 12:00:00', '{D+1} 12:00:00', null, null, null,
	'2', 'M', 'Montage', 'J', '1', '', 'Fenster einstellen und abdichten', 'Zwei Fenster im EG justieren', '', 'K200', 'HVB', 'B-7784', ''),
(1105, '24005', 'WR', 'Mobil: Offen', '{D+5} 10:00:00', '{D+5} 11:00:00', '{D+5} 11:00:00', null, null, null,
	'3', 'W', 'Wartung', 'J', '1', '', 'Wartung Wärmepumpe', 'Sichtprüfung, Kältemittel prüfen', '', 'K100', 'WRB', 'B-7785', ''),
(1106, '24006', 'WR', 'Mobil: Offen', null, null, '{D+10} 16:00:00', null, null, null,
	'3', 'R', 'Reparatur', 'J', '1', '', 'Tropfender Wasserhahn', 'Kartusche tauschen', 'Termin mit Kunde abstimmen', 'K100', 'WRB', 'B-7786', ''),
(1107, '24007', 'WR', 'Mobil: Wiederaufnahme', '{D-1} 13:00:00', '{D-1} 15:00:00', '{D-1} 15:00:00', null, null, null,
	'1', 'S', 'Störung', 'J', '1', '', 'Nacharbeit: Ersatzteil ist eingetroffen', 'Umwälzpumpe einbauen', '', 'K100', 'WRB', 'B-7787', ''),
(1108, '24008', 'WR', 'Mobil: Fertig', '{D-3} 08:00:00', '{D-3} 10:00:00', '{D-3} 10:00:00', '{D-3} 10:15:00', null, null,
	'2', 'W', 'Wartung', 'N', '1', '', 'Wartung Gastherme', 'Abgasmessung', '', 'K200', 'HVB', 'B-7788', ''),
(1109, '24009', 'WR', 'Termin vereinbart', '{D} 09:00:00', '{D} 11:00:00', '{D} 11:00:00', null, null, null,
	'2', 'W', 'Wartung', 'J', '1', '', 'Wartung Ölheizung', 'Düse und Filter tauschen', '', 'K100', 'WRB', 'B-7789', '');

create table DG.ADRESSE (ID bigint, NUMMER varchar, INDICATOR varchar, ADRESSTYP varchar, ANREDE varchar, NAME1 varchar, NAME2 varchar, NAME3 varchar,
	STRASSE varchar, PLZ varchar, ORT varchar, ORTSTEIL varchar, LAND varchar, LAT varchar, LNG varchar, TELEFON1 varchar, TELEFON2 varchar, TELEFON3 varchar,
	BEMERKUNGTELEFON1 varchar, BEMERKUNGTELEFON2 varchar, BEMERKUNGTELEFON3 varchar, EMAIL varchar);
insert into DG.ADRESSE (ID, NUMMER, INDICATOR, ADRESSTYP, ANREDE, NAME1, NAME2, STRASSE, PLZ, ORT, ORTSTEIL, LAND, LAT, LNG, TELEFON1, BEMERKUNGTELEFON1, TELEFON2, BEMERKUNGTELEFON2, EMAIL) values
(1201, '24001', 'WR', 'Objekt', 'Herr', 'Schneider', 'Thomas', 'Königstraße 12', '70173', 'Stuttgart', 'Mitte', 'D', '48.7784', '9.1800', '0711 123456', 'privat', null, null, 't.schneider@example.org'),
(1202, '24002', 'WR', 'Objekt', 'Frau', 'Berger', 'Anna', 'Neckarstraße 40', '70190', 'Stuttgart', 'Ost', 'D', '48.7885', '9.1950', '0711 234567', 'privat', '0170 1234567', 'mobil', 'a.berger@example.org'),
(1203, '24002', 'WR', 'Kunde', 'Firma', 'Hausverwaltung Berger', null, 'Schlossplatz 3', '70173', 'Stuttgart', 'Mitte', 'D', '48.7781', '9.1797', '0711 345678', 'Büro', null, null, 'info@hv-berger.example.org'),
(1204, '24003', 'WR', 'Objekt', 'Firma', 'Bürohaus Vaihingen', null, 'Industriestraße 20', '70565', 'Stuttgart', 'Vaihingen', 'D', '48.7276', '9.1030', '0711 456789', 'Empfang', null, null, null),
(1205, '24004', 'WR', 'Objekt', 'Herr', 'Keller', 'Jonas', 'Marktplatz 7', '71032', 'Böblingen', null, 'D', '48.6857', '9.0117', '07031 56789', 'privat', null, null, null),
(1206, '24005', 'WR', 'Objekt', 'Frau', 'Wagner', 'Lea', 'Bahnhofstraße 15', '71063', 'Sindelfingen', null, 'D', '48.7133', '9.0028', '07031 67890', 'privat', null, null, null),
(1207, '24006', 'WR', 'Objekt', 'Herr', 'Fischer', 'Paul', 'Esslinger Straße 8', '73728', 'Esslingen', null, 'D', '48.7406', '9.3108', '0711 789012', 'privat', null, null, null),
(1208, '24007', 'WR', 'Objekt', 'Frau', 'Weber', 'Marie', 'Ludwigsburger Straße 101', '70435', 'Stuttgart', 'Zuffenhausen', 'D', '48.8306', '9.1683', '0711 890123', 'privat', null, null, null),
(1209, '24008', 'WR', 'Objekt', 'Herr', 'Hoffmann', 'Felix', 'Gartenstraße 22', '71229', 'Leonberg', null, 'D', '48.8006', '9.0144', '07152 90123', 'privat', null, null, null),
(1210, '24009', 'WR', 'Objekt', 'Herr', 'Schulz', 'Jan', 'Wilhelmstraße 2', '71638', 'Ludwigsburg', null, 'D', '48.8975', '9.1916', '07141 12345', 'privat', null, null, null),
-- The clipboard shows every order's customer.
(1211, '24001', 'WR', 'Kunde', 'Herr', 'Schneider', 'Thomas', 'Königstraße 12', '70173', 'Stuttgart', 'Mitte', 'D', null, null, '0711 123456', 'privat', null, null, 't.schneider@example.org'),
(1213, '24003', 'WR', 'Kunde', 'Firma', 'Hausverwaltung Vaihingen', null, 'Hauptstraße 9', '70563', 'Stuttgart', 'Vaihingen', 'D', null, null, '0711 567890', 'Büro', null, null, 'info@hv-vaihingen.example.org'),
(1214, '24004', 'WR', 'Kunde', 'Firma', 'Hausverwaltung Vaihingen', null, 'Hauptstraße 9', '70563', 'Stuttgart', 'Vaihingen', 'D', null, null, '0711 567890', 'Büro', null, null, 'info@hv-vaihingen.example.org'),
(1215, '24005', 'WR', 'Kunde', 'Frau', 'Wagner', 'Lea', 'Bahnhofstraße 15', '71063', 'Sindelfingen', null, 'D', null, null, '07031 67890', 'privat', null, null, null),
(1216, '24006', 'WR', 'Kunde', 'Herr', 'Fischer', 'Paul', 'Esslinger Straße 8', '73728', 'Esslingen', null, 'D', null, null, '0711 789012', 'privat', null, null, null),
(1217, '24007', 'WR', 'Kunde', 'Frau', 'Weber', 'Marie', 'Ludwigsburger Straße 101', '70435', 'Stuttgart', 'Zuffenhausen', 'D', null, null, '0711 890123', 'privat', null, null, null),
(1218, '24008', 'WR', 'Kunde', 'Firma', 'Hausverwaltung Vaihingen', null, 'Hauptstraße 9', '70563', 'Stuttgart', 'Vaihingen', 'D', null, null, '0711 567890', 'Büro', null, null, 'info@hv-vaihingen.example.org'),
(1219, '24009', 'WR', 'Kunde', 'Herr', 'Schulz', 'Jan', 'Wilhelmstraße 2', '71638', 'Ludwigsburg', null, 'D', null, null, '07141 12345', 'privat', null, null, null);

create table DG.PRODUKTE (ID bigint, NUMMER varchar, INDICATOR varchar, PRODID varchar, LFN varchar, MENGE varchar, MATCHCODE varchar, BEZEICHNUNG varchar,
	AGNUMMER varchar, KATEORIE varchar, SERIENNUMMER varchar, EINBAUDATUM varchar, PROBLEMBEGINN varchar, RAUM varchar, URL varchar, BEMERKUNG varchar,
	FAKTURENTSCHEID varchar, FEHLERBESCHREIBUNG varchar, MASSNAHME varchar, URSACHE varchar, ERGEBNIS varchar, FOLGEAUFTRAG varchar, FOLGEAUFTRAGINFO varchar,
	FC1 varchar, FC2 varchar, FC3 varchar, ZUSATZ1 varchar, ZUSATZ2 varchar, ZUSATZ3 varchar, ZUSATZ4 varchar, SPEZIAL1 varchar, SPEZIAL2 varchar);
insert into DG.PRODUKTE (ID, NUMMER, INDICATOR, PRODID, LFN, MENGE, MATCHCODE, BEZEICHNUNG, AGNUMMER, KATEORIE, SERIENNUMMER, EINBAUDATUM, PROBLEMBEGINN, RAUM, URL, FEHLERBESCHREIBUNG, FOLGEAUFTRAG) values
(1301, '24001', 'WR', '1', '1', '1', 'GB-172', 'Gas-Brennwertkessel GB 172', 'K100', 'HZ', 'SN-4471-A', '2016-05-10 00:00:00', null, 'Keller', 'https://example.org/handbuecher/gb-172.pdf', null, 'N'),
(1302, '24002', 'WR', '1', '1', '1', 'GB-192', 'Gas-Brennwertkessel GB 192', 'K100', 'HZ', '', '2018-03-01 00:00:00', '{D-1} 06:00:00', 'Heizraum', null, 'Brenner geht auf Störung F28', 'N'),
(1303, '24002', 'WR', '2', '2', '1', 'UP-25', 'Umwälzpumpe UP 25-60', 'K100', 'PU', 'SN-9930-P', '2018-03-01 00:00:00', null, 'Heizraum', null, null, 'N'),
(1304, '24005', 'WR', '1', '1', '1', 'WP-8', 'Luft-Wärmepumpe WP 8 kW', 'K100', 'WP', 'SN-5521-W', '2021-09-15 00:00:00', null, 'Garten', null, null, 'N'),
(1305, '24006', 'WR', '1', '1', '1', 'KA-10', 'Küchenarmatur', 'K100', 'SA', '', null, '{D-7} 00:00:00', 'Küche', null, 'Armatur tropft', 'N'),
(1306, '24007', 'WR', '1', '1', '1', 'GB-162', 'Gas-Brennwertkessel GB 162', 'K100', 'HZ', 'SN-2210-B', '2015-11-20 00:00:00', '{D-2} 00:00:00', 'Keller', null, 'Pumpe läuft nicht an', 'N'),
(1307, '24009', 'WR', '1', '1', '1', 'OH-20', 'Öl-Heizkessel', 'K100', 'HZ', 'SN-0001-O', '2010-01-01 00:00:00', null, 'Keller', null, null, 'N');

create table DG.OBJEKTE (ID bigint, NUMMER varchar, INDICATOR varchar, OBJEKTID varchar, LFN varchar, MENGE varchar, AGNUMMER varchar, KATEORIE varchar, TYP varchar,
	RAUM varchar, ELEMENT varchar, ELEMENTREKLAMIERT varchar, FABRIKAT varchar, TYPENSCHILD varchar, SERIENNUMMER varchar, FAKTURENTSCHEID varchar, FEHLER varchar,
	URSACHE varchar, MASSNAHME varchar, ERGEBNIS varchar, FOLGEAUFTRAG varchar, FOLGEAUFTRAGINFO varchar, DICHTANDICHT varchar, EINBAUHOEHE varchar,
	EINBAUSITUATION varchar, NACHRUESTUNG varchar, ORIGINALAUSSEN varchar, ORIGINALINNEN varchar, WOHNUNG varchar, ZUBEHOERAUSSEN varchar, ZUBEHOERINNEN varchar, FEHLERCODE3 varchar);
insert into DG.OBJEKTE (ID, NUMMER, INDICATOR, OBJEKTID, LFN, MENGE, AGNUMMER, KATEORIE, TYP, RAUM, ELEMENT, ELEMENTREKLAMIERT, FABRIKAT, TYPENSCHILD, SERIENNUMMER, FEHLER, FOLGEAUFTRAG, WOHNUNG) values
(1401, '24004', 'WR', '1', '1', '1', 'K200', 'FE', 'Drehkippfenster', 'Wohnzimmer', 'Fenster links', 'J', 'Weru', 'WE-1200', 'FE-7731', 'Fenster schließt nicht dicht', 'N', 'EG'),
(1402, '24004', 'WR', '2', '2', '1', 'K200', 'FE', 'Drehkippfenster', 'Küche', 'Fenster rechts', 'J', 'Weru', 'WE-1000', 'FE-7732', 'Beschlag schwergängig', 'N', 'EG'),
(1403, '24003', 'WR', '1', '1', '1', 'K200', 'LU', 'Lüftungsgerät', 'Technik', 'Zentrallüftung', 'J', 'Zehnder', 'ZL-350', 'LU-1120', null, 'N', '1. OG'),
(1404, '24008', 'WR', '1', '1', '1', 'K200', 'HZ', 'Gastherme', 'Bad', 'Therme', 'J', 'Vaillant', 'VC-206', 'GT-5590', null, 'N', 'DG');

create table DG.MATERIAL (ID bigint, NUMMER varchar, INDICATOR varchar, PRODID varchar, POSID varchar, LFN varchar, TYP varchar, ARTIKELNUMMER varchar, MATCHCODE varchar,
	BEZEICHNUNG varchar, MENGE varchar, PREIS varchar, LIEFERDATUM varchar, BESTELLEN varchar, BUNDLE varchar, STANDARDMATERIAL varchar, QUALITAET varchar,
	MTQ_HANDLING varchar, AGPRUEFWARE varchar);
insert into DG.MATERIAL (ID, NUMMER, INDICATOR, PRODID, POSID, LFN, TYP, ARTIKELNUMMER, MATCHCODE, BEZEICHNUNG, MENGE, PREIS, LIEFERDATUM, BESTELLEN, BUNDLE, STANDARDMATERIAL) values
(1501, '24002', 'WR', '1', '10', '1', 'M', 'M-100', 'DICHTUNG', 'Brennerdichtung', '2', '4.50', '{D-1}', 'N', '', 'J'),
(1502, '24002', 'WR', '2', '20', '2', 'M', 'M-200', 'PUMPE', 'Umwälzpumpe UP 25-60 (Ersatz)', '1', '189.00', '{D-1}', 'J', '', 'N'),
(1503, '24002', 'WR', '', '30', '3', 'M', 'M-300', 'SCHRAUBEN', 'Schrauben-Set', '10', '0.20', '', 'N', '', 'J'),
(1504, '24001', 'WR', '1', '10', '1', 'M', 'M-110', 'FILTER', 'Gasfilter', '1', '12.80', '{D-5}', 'N', '', 'J'),
(1505, '24004', 'WR', '1', '10', '1', 'M', 'M-400', 'BESCHLAG', 'Fensterbeschlag', '1', '35.00', '', 'J', '', 'J'),
(1506, '24004', 'WR', '2', '20', '2', 'M', 'M-410', 'DICHTBAND', 'Dichtband 10 m', '1', '8.90', '', 'N', '', 'J'),
(1507, '24005', 'WR', '1', '10', '1', 'M', 'M-500', 'KAELTEMITTEL', 'Kältemittel-Prüfset', '1', '22.00', '{D-2}', 'N', '', 'J'),
(1508, '24007', 'WR', '1', '10', '1', 'M', 'M-200', 'PUMPE', 'Umwälzpumpe UP 25-60 (Ersatz)', '1', '189.00', '{D-1}', 'J', '', 'N'),
(1509, '24006', 'WR', '1', '10', '1', 'M', 'M-600', 'KARTUSCHE', 'Kartusche 35 mm', '1', '18.50', '{D-3}', 'N', '', 'J'),
(1510, '24009', 'WR', '1', '10', '1', 'M', 'M-700', 'OELDUESE', 'Öldüse 0,60', '1', '9.90', '{D-1}', 'N', '', 'J');

create table DG.LEISTUNGEN (ID bigint, NUMMER varchar, INDICATOR varchar, PRODID varchar, POSID varchar, LFN varchar, TYP varchar, ARTIKELNUMMER varchar,
	MATCHCODE varchar, BEZEICHNUNG varchar, MENGE varchar, PREIS varchar, STANDARDMATERIAL varchar);
insert into DG.LEISTUNGEN (ID, NUMMER, INDICATOR, PRODID, POSID, LFN, TYP, ARTIKELNUMMER, MATCHCODE, BEZEICHNUNG, MENGE, PREIS, STANDARDMATERIAL) values
(1601, '24002', 'WR', '1', '40', '1', 'L', 'L-10', 'WARTUNG', 'Wartung Gasbrenner', '1', '95.00', 'J'),
(1602, '24002', 'WR', '', '50', '2', 'L', 'L-20', 'ANFAHRT', 'Anfahrtspauschale', '1', '45.00', 'J'),
(1603, '24004', 'WR', '1', '30', '1', 'L', 'L-30', 'JUSTAGE', 'Fenster justieren', '2', '38.00', 'J'),
(1604, '24001', 'WR', '1', '20', '1', 'L', 'L-10', 'WARTUNG', 'Wartung Gasbrenner', '1', '95.00', 'J'),
(1605, '24007', 'WR', '1', '20', '1', 'L', 'L-40', 'PUMPENTAUSCH', 'Umwälzpumpe tauschen', '1', '120.00', 'J');

create table DG.BERICHTE (ID bigint, NUMMER varchar, INDICATOR varchar, MATCHCODE varchar, BEZEICHNUNG varchar, MENGE varchar);
insert into DG.BERICHTE (ID, NUMMER, INDICATOR, MATCHCODE, BEZEICHNUNG, MENGE) values
(1701, '24002', 'WR', 'Arbeitsbericht', '', '1'),
(1702, '24003', 'WR', 'Arbeitsbericht', 'Filter getauscht, Anlage läuft', '1');

create table DG.BERICHTSTEXTE (ID bigint, NUMMER varchar, INDICATOR varchar, MATCHCODE varchar, BEZEICHNUNG varchar, ARTIKELNUMMER varchar, PREIS varchar);
insert into DG.BERICHTSTEXTE (ID, NUMMER, INDICATOR, MATCHCODE, BEZEICHNUNG, ARTIKELNUMMER, PREIS) values
(1801, '24002', 'WR', 'T-1', 'Anlage geprüft, Fehler behoben', 'T-1', '0.00'),
(1802, '24003', 'WR', 'T-2', 'Filter gewechselt', 'T-2', '0.00');

create table DG.CHECKLISTEN (ID bigint, NUMMER varchar, INDICATOR varchar, PRODID varchar, TITLE varchar, DESCRIPTION varchar, REQUIERED varchar);
insert into DG.CHECKLISTEN (ID, NUMMER, INDICATOR, PRODID, TITLE, DESCRIPTION, REQUIERED) values
(1901, '24002', 'WR', '', 'Sicherheitscheck', 'Vor Arbeitsbeginn auszufüllen', 'J'),
(1902, '24002', 'WR', '1', 'Inbetriebnahme Brenner', 'Messwerte nach der Reparatur', 'N'),
(1903, '24004', 'WR', '1', 'Montagecheck Fenster', 'Nach der Justage', 'J');

create table DG.UMGEBUNG (ID bigint, NUMMER varchar, INDICATOR varchar, KURZTEXT varchar, ETAGE varchar, FAHRSTUHL varchar, MAXHOEHE varchar,
	ENDKUNDENKONTAKT varchar, DACHNEIGUNG varchar, DACHEINDECKUNG varchar, EINBAUSITUATION varchar);
insert into DG.UMGEBUNG (ID, NUMMER, INDICATOR, KURZTEXT, ETAGE, FAHRSTUHL, MAXHOEHE, ENDKUNDENKONTAKT, DACHNEIGUNG, DACHEINDECKUNG, EINBAUSITUATION) values
(2001, '24002', 'WR', 'Mehrfamilienhaus, Heizraum im Keller', 'UG', 'N', '2,10 m', 'J', '', '', 'Wandmontage'),
(2002, '24004', 'WR', 'Einfamilienhaus', 'EG', 'N', '2,50 m', 'J', '35°', 'Ziegel', 'Mauerwerk');

-- Each order is granted to its technician; the order's other entities come with it (USER_ENTITY).
insert into ERM_UserAccess (FK_U, FK_E, MODIFIED) select 1001, ID, localtimestamp from DG.AUFTRAG where ID <> 1109;
insert into ERM_UserAccess (FK_U, FK_E, MODIFIED) values (1002, 1109, localtimestamp);
-- Every material position has its amount in ERM_Material.
insert into ERM_Material (ID, MENGE) select ID, cast(MENGE as integer) from DG.MATERIAL;

-- Contacts so far; order 24001 has none (not contacted yet).
insert into ERM_Tracking (ID, MANDANT, AUFTRAG, TYP, ERGEBNIS, MLUSER, AKTIONSDATUM, ZIELDATUMVON, ZIELDATUMBIS, ANSPRECHPARTNER, BEMERKUNG) values
(3001, 'WR', '24002', 'Termin vereinbart', 'TV', 'ml_1001', '{D-3} 09:12:00', '{D} 08:00:00', '{D} 12:00:00', 'Frau Berger', 'Termin telefonisch bestätigt'),
(3002, 'WR', '24004', 'Nicht erreicht', 'NE', 'ml_1001', '{D-1} 16:40:00', null, null, 'Herr Keller', 'Mailbox, Rückruf erbeten'),
(3003, 'WR', '24005', 'Termin vereinbart', 'TV', 'disponent', '{D-2} 11:05:00', '{D+5} 10:00:00', '{D+5} 11:00:00', 'Frau Wagner', null),
(3004, 'WR', '24003', 'Termin vereinbart', 'TV', 'ml_1001', '{D-4} 08:30:00', '{D} 10:00:00', '{D} 11:00:00', 'Empfang', null),
(3005, 'WR', '24006', 'Nicht erreicht', 'NE', 'disponent', '{D-1} 10:00:00', null, null, 'Herr Fischer', null),
(3006, 'WR', '24007', 'Termin vereinbart', 'TV', 'ml_1001', '{D-2} 14:00:00', '{D-1} 13:00:00', '{D-1} 15:00:00', 'Frau Weber', null),
(3007, 'WR', '24008', 'Termin vereinbart', 'TV', 'ml_1001', '{D-6} 09:00:00', '{D-3} 08:00:00', '{D-3} 10:00:00', 'Herr Hoffmann', null);

-- A material already given a quality (material retour).
insert into ERM_Rueckware (ID, MANDANT, AUFTRAG, POSID, MENGE, ST_STATUS, MLUSER, BEMERKUNG) values
(4001, 'WR', '24002', 1501, 1, 'ALT', 'ml_1001', 'Alte Dichtung ausgebaut');

-- Info-portal entries: one unread, one read.
insert into ERM_Info (ID, NUMMER, MANDANT, MLUSER, INFOID, INFOTYP, GELESEN, INFO, LFN, ZEITPUNKT) values
(5001, '24002', 'WR', 'disponent', 1, 'D', 'N', 'Kundin bittet um Anruf 30 Minuten vor Ankunft.', 1, '{D-1} 15:20:00'),
(5002, '24004', 'WR', 'disponent', 2, 'D', 'J', 'Parkplatz im Hof vorhanden.', 1, '{D-2} 09:00:00'),
(5003, '24009', 'WR', 'disponent', 3, 'D', 'N', 'Öltank vorher prüfen.', 1, '{D-1} 08:00:00');

-- Checklist entries (FK_CL = the CHECKLISTEN entity).
insert into ERM_ChecklisteItem (ID, FK_CL, LFN, TYP, LAYOUT, RESSOURCE, REQUIRED, TITLE, INFO, ZUSATZ, PARAMETER, VALUE) values
(6001, 1901, 1, 'HEAD', 0, 0, 'N', 'Arbeitsplatz', null, null, null, null),
(6002, 1901, 2, 'EDIT_CHECKBOX', 1, 0, 'J', 'Gaszufuhr abgesperrt', 'Vor dem Öffnen des Brenners', null, null, null),
(6003, 1901, 3, 'EDIT_LOOKUP', 1, 0, 'N', 'Zustand Abgasleitung', null, null, '{"options":["in Ordnung","Mangel"],"valid":"in Ordnung","invalid":"Mangel"}', null),
(6004, 1901, 4, 'EDIT_TEXT', 2, 0, 'N', 'Bemerkung', null, null, null, null),
(6005, 1902, 1, 'EDIT_NUMERISCH', 1, 0, 'N', 'CO2-Gehalt in %', null, null, null, null),
(6006, 1902, 2, 'EDIT_DATE', 1, 0, 'N', 'Nächste Wartung', null, null, null, null),
(6007, 1903, 1, 'EDIT_CHECKBOX', 1, 0, 'J', 'Fenster schließt dicht', null, null, null, null),
(6008, 1903, 2, 'EDIT_MULTITEXT', 2, 0, 'N', 'Hinweise an den Kunden', null, null, null, null);

-- The catalogue the "add" searches read: M material, L service, T report text.
insert into ERM_Artikel (ID, MANDANT, TYP, ARTIKELNUMMER, MATCHCODE, BEZEICHNUNG, PREIS) values
(7001, 'WR', 'M', 'M-100', 'DICHTUNG', 'Brennerdichtung', '4.50'),
(7002, 'WR', 'M', 'M-110', 'FILTER', 'Gasfilter', '12.80'),
(7003, 'WR', 'M', 'M-120', 'ZUENDELEKTRODE', 'Zündelektrode', '24.00'),
(7004, 'WR', 'M', 'M-300', 'SCHRAUBEN', 'Schrauben-Set', '0.20'),
(7005, 'WR', 'L', 'L-10', 'WARTUNG', 'Wartung Gasbrenner', '95.00'),
(7006, 'WR', 'L', 'L-20', 'ANFAHRT', 'Anfahrtspauschale', '45.00'),
(7007, 'WR', 'L', 'L-50', 'STUNDE', 'Arbeitsstunde Monteur', '68.00'),
(7008, 'WR', 'T', 'T-1', 'BEHOBEN', 'Anlage geprüft, Fehler behoben', '0.00'),
(7009, 'WR', 'T', 'T-3', 'ERSATZTEIL', 'Ersatzteil bestellt, Folgetermin nötig', '0.00');

-- Today's log book of the demo user: the finished order 24003 (the journey back is not calculated yet).
insert into ERM_Tagesbericht (ID, MANDANT, AUFTRAG, DATUM, MLUSER, UNTERSCHRIFT, TYP, ARBEITSZEIT, ENTFERNUNG, FAHRTZEIT) values
(8001, 'WR', '24003', '{D}', 'ml_1001', '{D} 10:00:00', 'Arbeitsbeginn', 0, 12, 18),
(8002, 'WR', '24003', '{D}', 'ml_1001', '{D} 11:30:00', 'Abschluss', 90, 0, 0);

-- Order documents: the offer can be opened, the drawing has to be asked for (LADEN = 'N').
insert into ERM_Dokumente (AUFTRAG, NUMMER, MANDANT, MLUSER, DOKUMENTTYP, BELEGTYP, BELEGNUMMER, LADEN, DOKUMENT, DATUM) values
('24002', '9001', 'WR', 'ml_1001', 'PDF', 'Angebot', 'AN-24002', 'J', null, '{D-5} 10:00:00'),
('24002', '9002', 'WR', 'ml_1001', 'PDF', 'Zeichnung', 'Auftragsrelevant', 'N', null, '{D-5} 10:05:00'),
('24004', '9003', 'WR', 'ml_1001', 'PDF', 'Angebot', 'AN-24004', 'J', null, '{D-4} 14:00:00');
insert into DOKUMENT_ARCHIV (MANDANT, NUMMER, DOKUMENT) values
('WR', '9001', X'255044462d312e340a312030206f626a3c3c2f547970652f436174616c6f672f50616765732032203020523e3e656e646f626a0a322030206f626a3c3c2f547970652f50616765732f4b6964735b33203020525d2f436f756e7420313e3e656e646f626a0a332030206f626a3c3c2f547970652f506167652f506172656e742032203020522f4d65646961426f785b30203020353935203834325d2f436f6e74656e74732034203020522f5265736f75726365733c3c2f466f6e743c3c2f46312035203020523e3e3e3e3e3e656e646f626a0a342030206f626a3c3c2f4c656e6774682037313e3e73747265616d0a4254202f4631203230205466203732203737302054642028416e6765626f7420414e2d32343030323a2057617274756e67204865697a756e6773616e6c6167652920546a2045540a656e6473747265616d656e646f626a0a352030206f626a3c3c2f547970652f466f6e742f537562747970652f54797065312f42617365466f6e742f48656c7665746963613e3e656e646f626a0a787265660a3020360a303030303030303030302036353533352066200a30303030303030303039203030303030206e200a30303030303030303532203030303030206e200a30303030303030313031203030303030206e200a30303030303030323131203030303030206e200a30303030303030333237203030303030206e200a747261696c65723c3c2f53697a6520362f526f6f742031203020523e3e0a7374617274787265660a3338380a2525454f460a'), ('WR', '9002', X'255044462d312e340a312030206f626a3c3c2f547970652f436174616c6f672f50616765732032203020523e3e656e646f626a0a322030206f626a3c3c2f547970652f50616765732f4b6964735b33203020525d2f436f756e7420313e3e656e646f626a0a332030206f626a3c3c2f547970652f506167652f506172656e742032203020522f4d65646961426f785b30203020353935203834325d2f436f6e74656e74732034203020522f5265736f75726365733c3c2f466f6e743c3c2f46312035203020523e3e3e3e3e3e656e646f626a0a342030206f626a3c3c2f4c656e6774682037313e3e73747265616d0a4254202f4631203230205466203732203737302054642028416e6765626f7420414e2d32343030323a2057617274756e67204865697a756e6773616e6c6167652920546a2045540a656e6473747265616d656e646f626a0a352030206f626a3c3c2f547970652f466f6e742f537562747970652f54797065312f42617365466f6e742f48656c7665746963613e3e656e646f626a0a787265660a3020360a303030303030303030302036353533352066200a30303030303030303039203030303030206e200a30303030303030303532203030303030206e200a30303030303030313031203030303030206e200a30303030303030323131203030303030206e200a30303030303030333237203030303030206e200a747261696c65723c3c2f53697a6520362f526f6f742031203020523e3e0a7374617274787265660a3338380a2525454f460a'), ('WR', '9003', X'255044462d312e340a312030206f626a3c3c2f547970652f436174616c6f672f50616765732032203020523e3e656e646f626a0a322030206f626a3c3c2f547970652f50616765732f4b6964735b33203020525d2f436f756e7420313e3e656e646f626a0a332030206f626a3c3c2f547970652f506167652f506172656e742032203020522f4d65646961426f785b30203020353935203834325d2f436f6e74656e74732034203020522f5265736f75726365733c3c2f466f6e743c3c2f46312035203020523e3e3e3e3e3e656e646f626a0a342030206f626a3c3c2f4c656e6774682037313e3e73747265616d0a4254202f4631203230205466203732203737302054642028416e6765626f7420414e2d32343030323a2057617274756e67204865697a756e6773616e6c6167652920546a2045540a656e6473747265616d656e646f626a0a352030206f626a3c3c2f547970652f466f6e742f537562747970652f54797065312f42617365466f6e742f48656c7665746963613e3e656e646f626a0a787265660a3020360a303030303030303030302036353533352066200a30303030303030303039203030303030206e200a30303030303030303532203030303030206e200a30303030303030313031203030303030206e200a30303030303030323131203030303030206e200a30303030303030333237203030303030206e200a747261696c65723c3c2f53697a6520362f526f6f742031203020523e3e0a7374617274787265660a3338380a2525454f460a');

-- A picture already taken at order 24002.
insert into ERM_Bilder (ID, MANDANT, AUFTRAG, BEMERKUNG, SAVEDATE, MODIFIED, MLUSER, IMAGE, PRODID) values
(8501, 'WR', '24002', 'Typenschild Brenner', '{D-30} 09:00:00', '{D-30} 09:00:00', 'ml_1001', X'ffd8ffe000104a46494600010200000100010000ffdb004300080606070605080707070909080a0c140d0c0b0b0c1912130f141d1a1f1e1d1a1c1c20242e2720222c231c1c2837292c30313434341f27393d38323c2e333432ffdb0043010909090c0b0c180d0d1832211c213232323232323232323232323232323232323232323232323232323232323232323232323232323232323232323232323232ffc00011080030004003012200021101031101ffc4001f0000010501010101010100000000000000000102030405060708090a0bffc400b5100002010303020403050504040000017d01020300041105122131410613516107227114328191a1082342b1c11552d1f02433627282090a161718191a25262728292a3435363738393a434445464748494a535455565758595a636465666768696a737475767778797a838485868788898a92939495969798999aa2a3a4a5a6a7a8a9aab2b3b4b5b6b7b8b9bac2c3c4c5c6c7c8c9cad2d3d4d5d6d7d8d9dae1e2e3e4e5e6e7e8e9eaf1f2f3f4f5f6f7f8f9faffc4001f0100030101010101010101010000000000000102030405060708090a0bffc400b51100020102040403040705040400010277000102031104052131061241510761711322328108144291a1b1c109233352f0156272d10a162434e125f11718191a262728292a35363738393a434445464748494a535455565758595a636465666768696a737475767778797a82838485868788898a92939495969798999aa2a3a4a5a6a7a8a9aab2b3b4b5b6b7b8b9bac2c3c4c5c6c7c8c9cad2d3d4d5d6d7d8d9dae2e3e4e5e6e7e8e9eaf2f3f4f5f6f7f8f9faffda000c03010002110311003f00a9451457d01e18515a5a469126a7364e52dd0fceff00d07bff002fe7d65be8fa7dbc4105ac6fead228624fe35e3e3f3bc3e0e7ecdfbd2ecba7a9dd86c054aeb9b64703457a049a569f2c651ace100ff75029fcc735cbeb1a1be9d89a12d25b1e093d50fbfb7bff0093181cf70f8a9fb3b38c9ed7ebff0004ac465f568c79b7463d14515ed9e7851451401df68f6f1dbe936c107df40ec7b92467ff00adf855eaa9a64c2e34cb6937972630198f52c383fa8356ebf29c5b93af373deeeff79f6345254e3cbb590545716f1dd5bc904a328eb83edeff005a969b24890c4f2b9c2229663e80565072524e3bf42e4934efb1e6b451457eb67c5851451401b1a1eb1fd9d2186619b676c9207287d7dc7f9faf5f6f710dd44258245910f753d3d8fa1f6af38a2bc2cc721a38b9fb58cb964f7d2e9fcb4d4f470d98ce8c791aba3d2a49238632f2baa20eacc7005729aeeba97919b5b53984e0bb918dddf033d07f9fae0515180e1fa385a8aace5ccd6da592fcf51e23329d58f2455930a28a2be80f34ffd9', 1);

-- The signatures of the finished orders (customer and technician).
insert into ERM_Unterschrift (ID, MANDANT, AUFTRAG, TYP, MLUSER, NAME, IMAGE) values
(8601, 'WR', '24003', 'Kunde', 'ml_1001', 'Empfang Bürohaus', X'89504e470d0a1a0a0000000d49484452000000780000002801000000001d910388000000ef49444154785eb5d12152c5301485e1ee802544b205044316c312f044b0800a14aa4b4146660988884826d42433991cfe0b6f98be6730908af6eb3d69ef6d179dafe51ffcfa8bfdb9a793de0e1e783db825e98acb7072c7d7c4fcc97bd4bc27e62c8373d17890eac6a3cdb1a8756eb3ad593eedea8ddb918c79db5507afcc64ccae2acf6027453c7d57997efa666de1d09584d8e3f0e058b5550ad3632b6cf6b4e947c056f04abccd35eb97c2a35761c2b59a8be65d50a6fb98cdb4792b7d305d8966823774cef4fb6a26f8c24760d8eacc049fed4b90e172a1733d7d9b06a9071be3677dfdaf74e1f70b1fd65ffb13063129c0692e32100000000049454e44ae426082'),
(8602, 'WR', '24003', 'User', 'ml_1001', 'Max Mustermann', X'89504e470d0a1a0a0000000d49484452000000780000002801000000001d910388000000e949444154785e9dd1316ec3300c05506f197383ea26d16172106e1deb23f8320134ea0849a1416b0d2d12c0e8e74756523b4381941a8c078a14410fd8c6f02fcbdfaef47565b55b67baac5ce89f9593012e2b870938f17bee76f49700fb6e4f7f08eaae7bf2c0c1428fddc673248b3c2faed643e939778b43c684a0d2ac889869572d7d662e22d0230c3d3217793c35d20e89c7c3b3dad1dfcc25663cbb073ab71b0691afcfb40a3bb0730cf7250c9c6642616d70f751f9beb128ac4d63f7275d96a5345f049a9625367373ca5e59ba7957dd63c143dbbcee1b1633aa79b17db16cfdfb83bb9ff1ae6f0e59299376b788ee0000000049454e44ae426082'),
(8603, 'WR', '24008', 'Kunde', 'ml_1001', 'Felix Hoffmann', X'89504e470d0a1a0a0000000d49484452000000780000002801000000001d910388000000ef49444154785eb5d12152c5301485e1ee802544b205044316c312f044b0800a14aa4b4146660988884826d42433991cfe0b6f98be6730908af6eb3d69ef6d179dafe51ffcfa8bfdb9a793de0e1e783db825e98acb7072c7d7c4fcc97bd4bc27e62c8373d17890eac6a3cdb1a8756eb3ad593eedea8ddb918c79db5507afcc64ccae2acf6027453c7d57997efa666de1d09584d8e3f0e058b5550ad3632b6cf6b4e947c056f04abccd35eb97c2a35761c2b59a8be65d50a6fb98cdb4792b7d305d8966823774cef4fb6a26f8c24760d8eacc049fed4b90e172a1733d7d9b06a9071be3677dfdaf74e1f70b1fd65ffb13063129c0692e32100000000049454e44ae426082'),
(8604, 'WR', '24008', 'User', 'ml_1001', 'Max Mustermann', X'89504e470d0a1a0a0000000d49484452000000780000002801000000001d910388000000e949444154785e9dd1316ec3300c05506f197383ea26d16172106e1deb23f8320134ea0849a1416b0d2d12c0e8e74756523b4381941a8c078a14410fd8c6f02fcbdfaef47565b55b67baac5ce89f9593012e2b870938f17bee76f49700fb6e4f7f08eaae7bf2c0c1428fddc673248b3c2faed643e939778b43c684a0d2ac889869572d7d662e22d0230c3d3217793c35d20e89c7c3b3dad1dfcc25663cbb073ab71b0691afcfb40a3bb0730cf7250c9c6642616d70f751f9beb128ac4d63f7275d96a5345f049a9625367373ca5e59ba7957dd63c143dbbcee1b1633aa79b17db16cfdfb83bb9ff1ae6f0e59299376b788ee0000000049454e44ae426082');

-- What the app looks up (language DE).
insert into ERM_Lookup (TYP, NAME, MANDANT, VALUE) values
('AGB', 'Standart', null, '<p>Es gelten die Allgemeinen Geschäftsbedingungen der WR Service GmbH.</p>'),
('AGB', 'K200', 'WR', '<p>Es gelten die Wartungsbedingungen der Hausverwaltung.</p>'),
('Tracking_Events', 'DE', null, '[{"TEXT":"Termin vereinbart","WERT":"TV"},{"TEXT":"Termin verschoben","WERT":"TZ"},{"TEXT":"Termin fest zugesagt","WERT":"TF"},{"TEXT":"An Techniker übergeben","WERT":"ZT"},{"TEXT":"Nicht erreicht","WERT":"NE"}]'),
('MTQ', 'DE', 'WR', '[{"TYP":"ALT","TEXT":"Durchgeführt / Altteil"},{"TYP":"nicht erledigt","TEXT":"Nicht durchgeführt"},{"TYP":"DEFEKT","TEXT":"Defekt geliefert"},{"TYP":"LAGER","TEXT":"Zurück ins Lager"}]'),
('Qualität_Ergebnis', 'ALT', 'WR', '1'),
('Qualität_Ergebnis', 'nicht erledigt', 'WR', '1'),
('Qualität_Ergebnis', 'DEFEKT', 'WR', '0'),
('Qualität_Ergebnis', 'LAGER', 'WR', '0'),
('InfoTyp', 'DE', null, '[{"TYP":"T","TEXT":"Info vom Techniker"},{"TYP":"D","TEXT":"Info der Disposition"}]'),
('Einstellungen', 'Auftragsbearbeitung', 'WR', '{"GBL":{"FOTO":1},"PRD":{"FOTO":0},"CMP":{"FOTO":0}}'),
('Bericht', 'Vorbelegung', 'WR', 'E-Mail'),
('Foto', 'Qualität', 'WR', '{"0":{"compression":70,"factor":1}}'),
('Autotext', 'Produktdaten', 'WR', '{"K100":[{"FELD":"SERIENNUMMER","WERT":3},{"FELD":"RAUM","WERT":1},{"FELD":"FOLGEAUFTRAG","WERT":1},{"FELD":"FC1","WERT":1}]}'),
('Autotext', 'Objektdaten', 'WR', '{"K200":[{"FELD":"FEHLER","WERT":3},{"FELD":"SERIENNUMMER","WERT":1},{"FELD":"ELEMENTREKLAMIERT","WERT":1},{"FELD":"FABRIKAT","WERT":1}]}'),
('Felder', 'RAUM', 'WR', '{"K100":["Keller","Heizraum","Küche","Bad"],"K200":["Wohnzimmer","Küche","Bad","Technik"]}'),
('Felder', 'ERGEBNIS', 'WR', '{"K100":["Anlage läuft","Ersatzteil nötig"],"K200":["Behoben","Nicht behoben"]}'),
('Felder', 'FC1', 'WR', '{"K100":[{"CODE":"F28","BEZEICHNUNG":"Keine Flammenbildung"},{"CODE":"F75","BEZEICHNUNG":"Pumpe fehlt"}]}'),
('Felder', 'FEHLER', 'WR', '{"K200":["Undicht","Schwergängig","Glasbruch"]}'),
('Felder', 'FABRIKAT', 'WR', '{"K200":["Weru","Schüco","Internorm"]}');

-- The map page: a marker per order around the centre (PxCENTERxLAT/LNG, PxZOOM, PxMARKERS are filled in by the app).
insert into SML_R_TEXTRESSOURCEN (TYP, GRUPPE, KATEGORIE, RESSOURCE) values
('BASIC', 'GMAPS', 'HTML', '<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"></head>
<body style="margin:0;background:#dfe8d8"><div id="map" style="position:relative;width:100%;height:100vh"></div><script>
var map = document.getElementById("map");
function initNewMarker(i, lat, lng, icon) {
	var m = document.createElement("img"); m.src = icon; m.style.position = "absolute";
	m.style.left = (50 + (lng - PxCENTERxLNG) * 4 * PxZOOM) + "%"; m.style.top = (50 - (lat - PxCENTERxLAT) * 6 * PxZOOM) + "%";
	m.onclick = function() { JSxGmv.onMarkerClick("" + i); }; map.appendChild(m); return m;
}
PxMARKERS</script></body></html>');
