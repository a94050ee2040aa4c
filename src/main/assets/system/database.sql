-- Schema of the per-user data database, run once when the file is created.
-- ERM_* rows come by synchronization, DB_* tables stay local.
-- The DG_<data group> tables are built by the Translator from ERM_Datagroup and ERM_Attributetype.
create table ERM_Datagroup (
	ID bigint primary key,
	NAME varchar(128) not null
);

create table ERM_Attributetype (
	ID bigint primary key,
	FK_DG bigint not null,
	NAME varchar(128) not null
);

create table ERM_Entity (
	ID bigint primary key,
	FK_DG bigint,
	MANDANT varchar(32),
	MODIFIED timestamp
);

create table ERM_Attribute (
	FK_E bigint not null,
	FK_AT bigint not null,
	VALUE varchar(32000),
	primary key (FK_E, FK_AT)
);

create table ERM_UserAccess (
	FK_U bigint,
	FK_E bigint,
	MODIFIED timestamp
);

create table ERM_NewEntity (
	ID bigint,
	MLUSER varchar(64),
	MODIFIED timestamp
);

create table ERM_Tablet (
	ID varchar(128),
	TABLETID varchar(256),
	USERID varchar(256),
	MODIFIED timestamp
);

create table ERM_Tracking (
	ID bigint primary key,
	MANDANT varchar(32),
	AUFTRAG varchar(64),
	TYP varchar(128),
	ERGEBNIS varchar(32),
	MLUSER varchar(64),
	AKTIONSDATUM timestamp,
	ZIELDATUMVON timestamp,
	ZIELDATUMBIS timestamp,
	ANSPRECHPARTNER varchar(256),
	BEMERKUNG varchar(4000)
);

create table ERM_Material (
	ID bigint primary key,
	MENGE integer
);

create table ERM_Rueckware (
	ID bigint primary key,
	MANDANT varchar(32),
	AUFTRAG varchar(64),
	POSID bigint,
	MENGE integer,
	ST_STATUS varchar(128),
	MLUSER varchar(64),
	BEMERKUNG varchar(4000)
);

create table ERM_Bilder (
	ID bigint primary key,
	MANDANT varchar(32),
	AUFTRAG varchar(64),
	BEMERKUNG varchar(4000),
	SAVEDATE timestamp,
	MODIFIED timestamp,
	MLUSER varchar(64),
	IMAGE blob,
	PRODID bigint
);

create table DB_IMAGE_BUFFER (
	ID bigint primary key,
	MANDANT varchar(32),
	AUFTRAG varchar(64),
	BEMERKUNG varchar(4000),
	SAVEDATE timestamp,
	MODIFIED timestamp,
	MLUSER varchar(64),
	IMAGE blob,
	PRODID bigint
);

create table ERM_Unterschrift (
	ID bigint primary key,
	MANDANT varchar(32),
	AUFTRAG varchar(64),
	TYP varchar(32),
	MLUSER varchar(64),
	NAME varchar(256),
	IMAGE blob
);

create table ERM_Tagesbericht (
	ID bigint primary key,
	MANDANT varchar(32),
	AUFTRAG varchar(64),
	DATUM date,
	MLUSER varchar(64),
	UNTERSCHRIFT timestamp,
	TYP varchar(128),
	ARBEITSZEIT integer,
	ENTFERNUNG integer,
	FAHRTZEIT integer
);

create table ERM_Info (
	ID bigint primary key,
	NUMMER varchar(64),
	MANDANT varchar(32),
	MLUSER varchar(64),
	INFOID integer,
	INFOTYP varchar(128),
	GELESEN varchar(1),
	INFO varchar(32000),
	LFN integer,
	ZEITPUNKT timestamp default localtimestamp
);

create table ERM_Dokumente (
	AUFTRAG varchar(64),
	NUMMER varchar(64),
	MANDANT varchar(32),
	MLUSER varchar(64),
	DOKUMENTTYP varchar(16),
	BELEGTYP varchar(64),
	BELEGNUMMER varchar(64),
	LADEN varchar(1),
	DOKUMENT blob,
	DATUM timestamp
);

create table ERM_ChecklisteItem (
	ID bigint primary key,
	FK_CL bigint not null,
	LFN integer,
	TYP varchar(32),
	LAYOUT integer,
	RESSOURCE bigint,
	REQUIRED varchar(1),
	TITLE varchar(256),
	INFO varchar(4000),
	ZUSATZ varchar(4000),
	PARAMETER varchar(32000),
	VALUE varchar(32000)
);

create table ERM_Artikel (
	ID bigint primary key,
	MANDANT varchar(32),
	TYP varchar(1),
	ARTIKELNUMMER varchar(64),
	MATCHCODE varchar(128),
	BEZEICHNUNG varchar(512),
	PREIS varchar(32)
);

create table ERM_Lookup (
	TYP varchar(64),
	NAME varchar(128),
	MANDANT varchar(32),
	VALUE varchar(32000)
);

create table ERM_SystemUser (
	ID bigint primary key
);

create table ERM_UserSettings (
	FK_U bigint,
	SETTING varchar(64),
	VALUE varchar(4000)
);

create table ERM_Crash (
	ID bigint primary key,
	VERSION varchar(64),
	ZEITPUNKT timestamp,
	MLUSER varchar(64),
	REPORT varchar(1000000)
);

create table SML_R_TEXTRESSOURCEN (
	TYP varchar(64),
	GRUPPE varchar(64),
	KATEGORIE varchar(64),
	RESSOURCE varchar(1000000)
);

create table DB_VERSION (
	VERSION integer
);
