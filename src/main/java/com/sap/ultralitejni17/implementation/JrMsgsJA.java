/*
 * Fills the shared error-message table in JrMsgs with Japanese texts, pairing each numeric SQL
 * code with a message template. loadErrMsgs allocates two parallel arrays of equal length and
 * hands them to JrMsgs._msgs and JrMsgs._codes. It then writes one code and one template into the
 * same index of each array, advancing a single counter. The table holds 192 pairs in ascending
 * code order: negative codes, which by SQLCODE convention signal errors, run from -1740 up to -75,
 * followed by positive warning codes from 100 to 200. Templates carry numbered markers such as %1
 * and %2 for values supplied when a message is built.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLCode;

/**
 * Holds no state of its own; its only member is the static loader, which writes into fields owned
 * by JrMsgs.
 */
public final class JrMsgsJA implements SQLCode {
    /**
     * Points JrMsgs._msgs and JrMsgs._codes at freshly allocated arrays on every call. A second
     * call therefore rebuilds the whole table rather than appending to the arrays from an earlier
     * call.
     */
    static void loadErrMsgs() throws JniException {
        // This is the Japanese version
        String[] msgs = null;
        int[] codes = null;
        // Must equal the number of entries written below, which is exactly 192. Adding an entry
        // without raising this count throws ArrayIndexOutOfBoundsException at that entry's
        // codes[i] store. Removing an entry without lowering it leaves a last slot holding the int
        // default 0 and a null message.
        final int NUM_MSGS = 192;
        // Both arrays are allocated inside one try, so a failure to allocate either of them
        // reaches the same handler.
        try {
            msgs = new String[NUM_MSGS];
            codes = new int[NUM_MSGS];
        }
        catch (OutOfMemoryError e) {
            // Routes the Java memory error into the library's own out-of-memory handling through
            // JniException, the exception type loadErrMsgs declares.
            JniException.outOfMemory();
        }
        // The arrays are handed over before they are filled. JrMsgs keeps references to these same
        // array objects, so every store below lands directly in JrMsgs._msgs and JrMsgs._codes
        // without any copy-back step.
        JrMsgs._msgs = msgs;
        JrMsgs._codes = codes;

        // Shared write position for both arrays. Each entry stores its code and its template at
        // index i and only then increments it, so codes[k] and msgs[k] always describe the same
        // message. For example, the third entry writes -1506 to codes[2] and its template to
        // msgs[2], leaving i at 3. After the final entry, i equals 192, the full array length.
        int i = 0;
        // Slot 0 receives the lowest code, -1740, and every later entry has a larger code than the
        // one before it. Insert a new code between its neighbours by value, and raise NUM_MSGS to
        // match. The trailing comment on each entry repeats its code so each pair can be checked
        // by eye.
        codes[i] = -1740;
        msgs[i] = "暗号化 DLL %1 をロードできません: バージョンが一致しません"; i++;  // (-1740)
        codes[i] = -1625;
        msgs[i] = "Ultra Light データベース展開ファイルが無効です (コード: %1、ファイル: %2)"; i++;  // (-1625)
        codes[i] = -1506;
        msgs[i] = "照合 '%1' を認識できません。"; i++;  // (-1506)
        codes[i] = -1498;
        msgs[i] = "'%1' は認識できないプロパティです。"; i++;  // (-1498)
        codes[i] = -1497;
        msgs[i] = "Mobile Link が値 '%2' の認証ステータス '%1' を返したため、同期に失敗しました。"; i++;  // (-1497)
        codes[i] = -1496;
        msgs[i] = "LOAD TABLE エラー: データファイルのロー %1 で無効なコンテンツが検出されました"; i++;  // (-1496)
        codes[i] = -1453;
        msgs[i] = "空間カラム '%1' はプライマリキーまたはユニークインデックスに含めることはできません"; i++;  // (-1453)
        codes[i] = -1444;
        msgs[i] = "SRID %1 から %2 への変換はサポートされていません。"; i++;  // (-1444)
        codes[i] = -1409;
        msgs[i] = "空間参照系が認識できません (%1)。"; i++;  // (-1409)
        codes[i] = -1382;
        msgs[i] = "ローの値が無効またはサポートされていないため、ダウンロードに失敗しました。"; i++;  // (-1382)
        codes[i] = -1377;
        msgs[i] = "SYNCHRONIZE 文がタイムアウトになりました。"; i++;  // (-1377)
        codes[i] = -1328;
        msgs[i] = "テーブル '%1' をパブリケーション '%2' に含めるには同期する必要があります。"; i++;  // (-1328)
        // The backslash escapes put literal double quotes around the delimiter word. Those quotes
        // become part of the stored message text.
        codes[i] = -1315;
        msgs[i] = "スクリプトファイルの行の区切りに文デリミタ \"go\" がありません"; i++;  // (-1315)
        codes[i] = -1313;
        msgs[i] = "最大文字列長を超えました。"; i++;  // (-1313)
        codes[i] = -1305;
        msgs[i] = "Mobile Link 通信エラー: コード: %1、パラメータ: %2、システムコード: %3"; i++;  // (-1305)
        // Each template marks a substituted value with a percent sign and a digit. Some templates
        // wrap the marker in single quotes, as here, and others leave it bare. That quoting is
        // part of each template's own text, so it must be kept when a message is edited.
        codes[i] = -1277;
        msgs[i] = "パラメータ '%1' に NULL は指定できません"; i++;  // (-1277)
        codes[i] = -1267;
        msgs[i] = "イベントパラメータ '%1' が見つかりません"; i++;  // (-1267)
        codes[i] = -1266;
        msgs[i] = "タイムアウトするまでに、キュー '%1' で通知がありませんでした"; i++;  // (-1266)
        codes[i] = -1265;
        msgs[i] = "'%1' という名前のイベントオブジェクトはすでに存在します"; i++;  // (-1265)
        codes[i] = -1264;
        msgs[i] = "イベントオブジェクト名 '%1' は無効です"; i++;  // (-1264)
        codes[i] = -1263;
        msgs[i] = "イベント通知キュー '%1' が見つかりません"; i++;  // (-1263)
        codes[i] = -1230;
        msgs[i] = "オープンカーソルが多すぎます"; i++;  // (-1230)
        codes[i] = -1224;
        msgs[i] = "同期プロファイル '%1' に無効なパラメータ '%2' があります"; i++;  // (-1224)
        codes[i] = -1223;
        msgs[i] = "同期プロファイル '%1' はすでに存在します"; i++;  // (-1223)
        codes[i] = -1217;
        msgs[i] = "同期プロファイル '%1' が見つかりません"; i++;  // (-1217)
        codes[i] = -1198;
        msgs[i] = "ユーザ '%1' はすでに存在します"; i++;  // (-1198)
        codes[i] = -1186;
        msgs[i] = "データベースページの検証は次のコードで失敗しました: %1"; i++;  // (-1186)
        codes[i] = -1185;
        msgs[i] = "テーブル %1、インデックス %2 のインデックスの検証は次のコードで失敗しました: %3"; i++;  // (-1185)
        codes[i] = -1138;
        msgs[i] = "ミラー '%1' がデータベース '%2' と一致しません。"; i++;  // (-1138)
        codes[i] = -1132;
        msgs[i] = "テーブル '%1' の最大ローサイズを超過します。"; i++;  // (-1132)
        codes[i] = -1118;
        msgs[i] = "前回のアップロードのステータスが不明の場合、Mobile Link リモート ID は変更できません。"; i++;  // (-1118)
        codes[i] = -1117;
        msgs[i] = "ローがデータベースのページサイズを超えているため、ローを格納できません。"; i++;  // (-1117)
        codes[i] = -1111;
        msgs[i] = "同期の情報が指定されていません"; i++;  // (-1111)
        codes[i] = -1110;
        msgs[i] = "同期がすでに進行中のため、Ultra Light は同期できません"; i++;  // (-1110)
        codes[i] = -1109;
        msgs[i] = "このデータベースはキー不使用の暗号化を使用するため、要求された操作を実行できません"; i++;  // (-1109)
        codes[i] = -1107;
        msgs[i] = "BLOB への参照が多すぎます"; i++;  // (-1107)
        codes[i] = -1106;
        msgs[i] = "オペレーションに指定されているパブリケーションが多すぎます"; i++;  // (-1106)
        codes[i] = -1104;
        msgs[i] = "データベースのユーザが多すぎます"; i++;  // (-1104)
        codes[i] = -1103;
        msgs[i] = "部分ダウンロードが見つかりませんでした"; i++;  // (-1103)
        codes[i] = -1102;
        msgs[i] = "ダウンロードをリトライできません。アップロードが完了していません"; i++;  // (-1102)
        codes[i] = -1101;
        msgs[i] = "カラム '%1' は、それを含んでいるテーブルのどのインデックスにも属していません"; i++;  // (-1101)
        codes[i] = -1100;
        msgs[i] = "操作が失敗しました。カラム '%1' のタイプがストリーミングをサポートしていません"; i++;  // (-1100)
        codes[i] = -1092;
        msgs[i] = "呼び出そうとしたメソッドは、お使いのアプリケーションでは使用できません。"; i++;  // (-1092)
        codes[i] = -1053;
        msgs[i] = "'%1' は '%2' に対して無効な値です。"; i++;  // (-1053)
        codes[i] = -1006;
        msgs[i] = "指定されたデータベースを開始できません。'%1' は有効なデータベースファイルではありません。"; i++;  // (-1006)
        codes[i] = -1005;
        msgs[i] = "指定されたデータベースを開始できません。'%1' は異なるバージョンのソフトウェアで作成されています。"; i++;  // (-1005)
        codes[i] = -1004;
        msgs[i] = "指定されたデータベースを開始できません。'%1' はデータベースではありません。"; i++;  // (-1004)
        codes[i] = -1002;
        msgs[i] = "オプション '%1' が認識されません"; i++;  // (-1002)
        codes[i] = -984;
        msgs[i] = "暗号化 DLL を初期化できませんでした: '%1'"; i++;  // (-984)
        codes[i] = -975;
        msgs[i] = "'%1' のボリューム ID が不正です。"; i++;  // (-975)
        codes[i] = -974;
        msgs[i] = "'%1' のファイル I/O に失敗しました。"; i++;  // (-974)
        codes[i] = -973;
        msgs[i] = "文字列が長すぎます (%1)。"; i++;  // (-973)
        codes[i] = -960;
        msgs[i] = "解凍エラー: %1"; i++;  // (-960)
        codes[i] = -959;
        msgs[i] = "圧縮エラー: %1"; i++;  // (-959)
        codes[i] = -956;
        msgs[i] = "同期の情報が不完全か無効です。'%1' を確認してください。"; i++;  // (-956)
        codes[i] = -955;
        msgs[i] = "この接続はすでに存在します。"; i++;  // (-955)
        codes[i] = -954;
        msgs[i] = "データベース '%1' が見つかりませんでした。"; i++;  // (-954)
        codes[i] = -953;
        msgs[i] = "スキーマのアップグレードは現在有効ではありません。"; i++;  // (-953)
        codes[i] = -952;
        msgs[i] = "最後の同期アップロードのステータスは不明です。"; i++;  // (-952)
        codes[i] = -937;
        msgs[i] = "制約 '%1' への参照または操作が無効です。"; i++;  // (-937)
        codes[i] = -934;
        msgs[i] = "指定されたデータベースを起動できません: データベース %1 を起動するにはサーバをアップグレードする必要があります。"; i++;  // (-934)
        codes[i] = -929;
        msgs[i] = "制約 '%1' が見つかりません。"; i++;  // (-929)
        codes[i] = -908;
        msgs[i] = "閉じられたオブジェクトに対する操作は無効です"; i++;  // (-908)
        codes[i] = -895;
        msgs[i] = "暗号化エラー: %1"; i++;  // (-895)
        codes[i] = -876;
        msgs[i] = "クライアントでメモリが不足しています。"; i++;  // (-876)
        codes[i] = -873;
        msgs[i] = "%1 から複数の結果セットが返されました。"; i++;  // (-873)
        codes[i] = -863;
        msgs[i] = "グループ化されたクエリに、複数の異なる集合関数が含まれています。"; i++;  // (-863)
        codes[i] = -861;
        msgs[i] = "集約式 '%1' に複数のカラムが含まれ、その 1 つ以上が外部参照です。"; i++;  // (-861)
        codes[i] = -857;
        msgs[i] = "Mobile Link サーバにエラーが発生したため同期に失敗しました: %1"; i++;  // (-857)
        codes[i] = -853;
        msgs[i] = "カーソルが有効な状態にありません。"; i++;  // (-853)
        codes[i] = -851;
        msgs[i] = "復号化エラー: %1"; i++;  // (-851)
        codes[i] = -840;
        msgs[i] = "暗号化キーが不正であるか、見つかりません。"; i++;  // (-840)
        codes[i] = -839;
        msgs[i] = "テーブル '%1' の既存のロー (ロー: %2) と競合しているため、ダウンロードに失敗しました"; i++;  // (-839)
        codes[i] = -831;
        msgs[i] = "エイリアス '%1' の定義は、最初の参照前に記述する必要があります。"; i++;  // (-831)
        codes[i] = -830;
        msgs[i] = "エイリアス '%1' がユニークではありません。"; i++;  // (-830)
        codes[i] = -822;
        msgs[i] = "テーブル '%1' はすでにインクルードされています。"; i++;  // (-822)
        codes[i] = -817;
        msgs[i] = "接続しているテンポラリテーブルが多すぎます。"; i++;  // (-817)
        codes[i] = -816;
        msgs[i] = "指定されたデータベースファイルはすでに使用されています。"; i++;  // (-816)
        codes[i] = -813;
        msgs[i] = "FOR UPDATE が READ ONLY カーソルに誤って指定されました"; i++;  // (-813)
        codes[i] = -812;
        msgs[i] = "派生テーブル '%1' の SELECT リストに '%2' と一致する式がありません"; i++;  // (-812)
        codes[i] = -794;
        msgs[i] = "同期サーバがアップロードのコミットに失敗しました。"; i++;  // (-794)
        codes[i] = -771;
        msgs[i] = "イベント '%1' が見つかりません。"; i++;  // (-771)
        codes[i] = -760;
        msgs[i] = "SQL の識別子が無効です。"; i++;  // (-760)
        codes[i] = -749;
        msgs[i] = "Ultra Light では使用できない機能です。"; i++;  // (-749)
        codes[i] = -739;
        msgs[i] = "db_init が呼び出されていないか db_init の呼び出しに失敗しました。"; i++;  // (-739)
        codes[i] = -735;
        msgs[i] = "不正なパラメータです。"; i++;  // (-735)
        codes[i] = -689;
        msgs[i] = "入力パラメータインデックスが範囲外です。"; i++;  // (-689)
        codes[i] = -685;
        msgs[i] = "%1 のリソースガバナーが制限を超えています。"; i++;  // (-685)
        codes[i] = -683;
        msgs[i] = "カーソル名 '%1' はすでに存在します。"; i++;  // (-683)
        codes[i] = -678;
        msgs[i] = "インデックス名 '%1' があいまいです。"; i++;  // (-678)
        codes[i] = -651;
        msgs[i] = "データベース '%1' の削除に失敗しました。"; i++;  // (-651)
        codes[i] = -650;
        msgs[i] = "'%1' のインデックスの型の指定は不正です。"; i++;  // (-650)
        codes[i] = -645;
        msgs[i] = "データベースの作成に失敗しました: %1"; i++;  // (-645)
        codes[i] = -644;
        msgs[i] = "無効なデータベースページサイズです。"; i++;  // (-644)
        codes[i] = -642;
        msgs[i] = "SQL 記述子名が正しくありません。"; i++;  // (-642)
        codes[i] = -641;
        msgs[i] = "割り当てのエラー"; i++;  // (-641)
        codes[i] = -640;
        msgs[i] = "記述子のインデックスが正しくありません。"; i++;  // (-640)
        codes[i] = -638;
        msgs[i] = "文字列データの右側がトランケートされます。"; i++;  // (-638)
        codes[i] = -628;
        msgs[i] = "ゼロで除算しようとしました。"; i++;  // (-628)
        codes[i] = -624;
        msgs[i] = "式にサポートされていないデータ型があります。"; i++;  // (-624)
        // This template names %2 before %1, so markers are tied to values by their number, not by
        // where they appear in the sentence. When editing a translation, keep each marker's number
        // even if the word order changes.
        codes[i] = -621;
        msgs[i] = "ダイナミックライブラリ '%2' に '%1' が見つかりませんでした。"; i++;  // (-621)
        codes[i] = -620;
        msgs[i] = "ダイナミックライブラリ '%1' をロードできませんでした。"; i++;  // (-620)
        codes[i] = -604;
        msgs[i] = "DB 領域が最大ファイルサイズに達しています。"; i++;  // (-604)
        codes[i] = -602;
        msgs[i] = "ファイル '%1' にアクセスできません -- %2"; i++;  // (-602)
        // Codes jump here from -602 to -309 with nothing in between. The table is sparse and
        // covers only selected codes, so a code lying between two entries has no row in these
        // arrays.
        codes[i] = -309;
        msgs[i] = "メモリエラー -- トランザクションはロールバックされました。"; i++;  // (-309)
        codes[i] = -305;
        msgs[i] = "I/O エラーです。%1 -- トランザクションはロールバックされました。"; i++;  // (-305)
        codes[i] = -301;
        msgs[i] = "データベースの内部エラー %1 -- トランザクションはロールバックされました。"; i++;  // (-301)
        codes[i] = -300;
        msgs[i] = "実行時 SQL エラーです -- %1"; i++;  // (-300)
        codes[i] = -299;
        msgs[i] = "文の実行がユーザによって中断させられました。"; i++;  // (-299)
        codes[i] = -298;
        msgs[i] = "アクティブなデータベース要求を 2 つ出そうとしました。"; i++;  // (-298)
        codes[i] = -281;
        msgs[i] = "テーブル '%1' はパブリケーションを持っています。"; i++;  // (-281)
        codes[i] = -280;
        msgs[i] = "パブリケーション '%1' が見つかりません。"; i++;  // (-280)
        codes[i] = -251;
        msgs[i] = "テーブル '%2' の外部キー '%1' は、既存の外部キーと重複しています。"; i++;  // (-251)
        codes[i] = -250;
        msgs[i] = "識別子 '%1' が長すぎます。"; i++;  // (-250)
        codes[i] = -214;
        msgs[i] = "テーブルは使用されています。"; i++;  // (-214)
        codes[i] = -210;
        msgs[i] = "'%2' のローは、ユーザ '%1' によってロックされています。"; i++;  // (-210)
        codes[i] = -208;
        msgs[i] = "最後に読み込まれた後で、ローは更新されています。操作はキャンセルされました。"; i++;  // (-208)
        codes[i] = -207;
        msgs[i] = "INSERT 文に指定した値の数が正しくありません。"; i++;  // (-207)
        codes[i] = -201;
        msgs[i] = "オプション '%1' の設定が無効です。"; i++;  // (-201)
        codes[i] = -200;
        msgs[i] = "オプション '%1' が無効です -- PUBLIC 設定がありません。"; i++;  // (-200)
        codes[i] = -199;
        msgs[i] = "カーソルの INSERT/DELETE は、1 つのテーブルしか変更できません。"; i++;  // (-199)
        codes[i] = -198;
        msgs[i] = "テーブル '%1' 内のローのプライマリキーがテーブル '%3' 内の外部キー '%2' によって参照されています。"; i++;  // (-198)
        codes[i] = -197;
        msgs[i] = "カーソルの現在のローがありません。"; i++;  // (-197)
        codes[i] = -196;
        msgs[i] = "テーブル '%2' のインデックス '%1' はユニークでなければなりません。"; i++;  // (-196)
        codes[i] = -195;
        msgs[i] = "テーブル '%2' のカラム '%1' を NULL にすることはできません。"; i++;  // (-195)
        codes[i] = -194;
        msgs[i] = "テーブル '%2' の外部キー '%1' に対応するプライマリキーの値がありません。"; i++;  // (-194)
        codes[i] = -193;
        msgs[i] = "テーブル '%1' のプライマリキーがユニークではありません: プライマリキー値 ('%2')"; i++;  // (-193)
        codes[i] = -190;
        msgs[i] = "式を更新できません。"; i++;  // (-190)
        codes[i] = -187;
        msgs[i] = "不正なカーソル処理をしようとしました。"; i++;  // (-187)
        codes[i] = -186;
        msgs[i] = "サブクエリは複数行を返すことはできません。"; i++;  // (-186)
        codes[i] = -183;
        msgs[i] = "インデックス '%1' が見つかりません。"; i++;  // (-183)
        codes[i] = -181;
        msgs[i] = "NULL に対して、インジケータ変数が用意されていません。"; i++;  // (-181)
        codes[i] = -180;
        msgs[i] = "カーソルが開きません。"; i++;  // (-180)
        codes[i] = -172;
        msgs[i] = "カーソルはすでに開いています。"; i++;  // (-172)
        codes[i] = -170;
        msgs[i] = "カーソルが宣言されていません。"; i++;  // (-170)
        codes[i] = -163;
        msgs[i] = "派生テーブル '%1' にはカラム %2 に対する名前がありません。"; i++;  // (-163)
        // This is the only template with four markers, %1 through %4. Nothing in the arrays
        // records how many markers an entry uses; only the template text shows it.
        codes[i] = -162;
        msgs[i] = "%1 を %2 に変換できません。データファイルのロー %4 のカラム '%3' に不正な値が指定されています"; i++;  // (-162)
        codes[i] = -158;
        msgs[i] = "値 %1 は、対象先にとって大きすぎます。"; i++;  // (-158)
        codes[i] = -157;
        msgs[i] = "%1 を %2 に変換できません。"; i++;  // (-157)
        codes[i] = -156;
        msgs[i] = "'%1' 付近に無効な式があります。"; i++;  // (-156)
        codes[i] = -155;
        msgs[i] = "無効なホスト変数です。"; i++;  // (-155)
        codes[i] = -154;
        msgs[i] = "関数 '%1' のパラメータ数が誤りです。"; i++;  // (-154)
        codes[i] = -153;
        msgs[i] = "UNION、INTERSECT、または EXCEPT の Select リストの長さが一致していません。"; i++;  // (-153)
        codes[i] = -152;
        msgs[i] = "ORDER BY 句の指定が不正です。"; i++;  // (-152)
        codes[i] = -151;
        msgs[i] = "SELECT リストの中にカラムが 2 つ以上指定されています"; i++;  // (-151)
        codes[i] = -150;
        msgs[i] = "集合関数の使用が無効です。"; i++;  // (-150)
        codes[i] = -149;
        msgs[i] = "'%1' に対する関数またはカラムの参照も GROUP BY 句に記述する必要があります。"; i++;  // (-149)
        codes[i] = -148;
        msgs[i] = "関数 '%1' は不明です。"; i++;  // (-148)
        codes[i] = -145;
        msgs[i] = "外部キー '%1' は見つかりません。"; i++;  // (-145)
        codes[i] = -144;
        msgs[i] = "カラム '%1' が複数のテーブルで見つかったか、SELECT リストの中に 2 つ以上使用されています。相関名が必要です"; i++;  // (-144)
        codes[i] = -143;
        msgs[i] = "カラム '%1' が見つかりません。"; i++;  // (-143)
        codes[i] = -141;
        msgs[i] = "テーブル '%1' が見つかりません。"; i++;  // (-141)
        codes[i] = -140;
        msgs[i] = "'%1' というユーザ ID はありません。"; i++;  // (-140)
        codes[i] = -134;
        msgs[i] = "'%1' の機能は実装されていません。"; i++;  // (-134)
        codes[i] = -132;
        msgs[i] = "SQL 文にエラーがあります。"; i++;  // (-132)
        // %2 and %3 stand unquoted right after the quoted '%1', separated only by spaces. The
        // spacing and quoting around them come from this text alone.
        codes[i] = -131;
        msgs[i] = "'%1' %2 %3 の近くに構文エラーがあります"; i++;  // (-131)
        codes[i] = -130;
        msgs[i] = "文が無効です。"; i++;  // (-130)
        codes[i] = -127;
        msgs[i] = "インデックスのカラムを変更することはできません。"; i++;  // (-127)
        codes[i] = -126;
        msgs[i] = "テーブルに 2 つのプライマリキーを定義することはできません。"; i++;  // (-126)
        codes[i] = -121;
        msgs[i] = "パーミッションがありません: %1"; i++;  // (-121)
        codes[i] = -118;
        msgs[i] = "テーブル '%1' にはプライマリキーが定義されていません。"; i++;  // (-118)
        codes[i] = -113;
        msgs[i] = "外部キーのカラム '%1' にプライマリキーと異なる定義があります。"; i++;  // (-113)
        codes[i] = -112;
        msgs[i] = "テーブルにはすでにプライマリキーが定義されています。"; i++;  // (-112)
        codes[i] = -111;
        msgs[i] = "インデックス名 '%1' はユニークではありません。"; i++;  // (-111)
        codes[i] = -110;
        msgs[i] = "アイテム '%1' はすでに存在しています。"; i++;  // (-110)
        codes[i] = -108;
        msgs[i] = "接続が見つかりません。"; i++;  // (-108)
        codes[i] = -106;
        msgs[i] = "トランザクションログファイルを開けません -- %1"; i++;  // (-106)
        codes[i] = -103;
        msgs[i] = "ユーザ ID またはパスワードが無効です。"; i++;  // (-103)
        codes[i] = -102;
        msgs[i] = "データベースサーバに接続できる限界数を超えています。"; i++;  // (-102)
        codes[i] = -101;
        msgs[i] = "データベースに接続されていません。"; i++;  // (-101)
        codes[i] = -96;
        msgs[i] = "データベースサーバはすでに起動しています。"; i++;  // (-96)
        codes[i] = -95;
        msgs[i] = "解析エラー: %1"; i++;  // (-95)
        codes[i] = -87;
        msgs[i] = "サーバを起動するには、データベース名が必要です。"; i++;  // (-87)
        codes[i] = -86;
        msgs[i] = "起動するのに必要なメモリが不足しています。"; i++;  // (-86)
        codes[i] = -82;
        msgs[i] = "指定されたデータベースを起動できません: %1"; i++;  // (-82)
        codes[i] = -78;
        msgs[i] = "%1 の途中で動的メモリが足りなくなりました"; i++;  // (-78)
        codes[i] = -75;
        msgs[i] = "データベースの起動/停止の要求は拒否されました。"; i++;  // (-75)
        // First non-negative code; from here on every code is positive. Under SQLCODE convention,
        // positive codes mark warnings and conditions such as 100 rather than errors. The table
        // has no entry for code 0.
        codes[i] = 100;
        msgs[i] = "ローが見つかりません。"; i++;  // (100)
        codes[i] = 101;
        msgs[i] = "値がトランケートされました。"; i++;  // (101)
        codes[i] = 111;
        msgs[i] = "文を実行することができませんでした。"; i++;  // (111)
        codes[i] = 130;
        msgs[i] = "ローが新しいスキーマフォーマットに変換されなかったため、ローは削除されました。"; i++;  // (130)
        codes[i] = 137;
        msgs[i] = "参照整合性を保つためにテーブル %1 からローが削除されました。"; i++;  // (137)
        codes[i] = 139;
        msgs[i] = "オプション '%1' が複数回指定されています"; i++;  // (139)
        codes[i] = 143;
        msgs[i] = "破損したページ (ページ '%1') の読み込みをリトライしています。"; i++;  // (143)
        codes[i] = 144;
        msgs[i] = "ミラーファイルには、これより高い checksum_level が必要です。"; i++;  // (144)
        codes[i] = 145;
        msgs[i] = "同じプライマリキーを持つ 2 つのローが、テーブル '%1' 用にダウンロードされています"; i++;  // (145)
        codes[i] = 146;
        msgs[i] = "イベント通知キュー '%1' が満杯なため、通知は破棄されました"; i++;  // (146)
        codes[i] = 147;
        msgs[i] = "キュー '%1' でイベント通知が失われました"; i++;  // (147)
        codes[i] = 148;
        msgs[i] = "イベント通知キュー '%1' に警告は見つかりません"; i++;  // (148)
        codes[i] = 150;
        msgs[i] = "同期するテーブルがデータベースに含まれていません。"; i++;  // (150)
        codes[i] = 151;
        msgs[i] = "Ultra Light の起動時にデータベースリカバリが実行されました"; i++;  // (151)
        // Final entry, written at index 191; its increment leaves i equal to NUM_MSGS with every
        // slot filled. Its template is a short label followed by a bare %1, so the substituted
        // value carries nearly all of the message.
        codes[i] = 200;
        msgs[i] = "警告: %1"; i++;  // (200)
    }
}
