package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLCode;

final public class JrMsgsZH implements SQLCode
{

    /**
     * Fills the shared message table with the Chinese texts for the SQL codes. Each codes[i] pairs
     * with msgs[i], so both arrays must always be written at the same index. The entries are kept
     * in ascending code order, from -1740 up to 200.
     */
    static void         loadErrMsgs() throws JniException
    {
        int[]           codes = null;
        String[]        msgs = null;
    
        try
        {
            // The size 192 must equal the number of entries below (indices 0 to 191). Adding or
            // removing a message means changing both sizes. Otherwise the last index either throws
            // ArrayIndexOutOfBoundsException or leaves trailing null or zero slots.
            msgs = new String[ 192 ];
            codes = new int[ 192 ];
        }
        catch( java.lang.OutOfMemoryError oome )
        {
            JniException.outOfMemory();
        }
    
        // Any table loaded earlier is replaced as a whole rather than merged. The arrays are
        // installed here, before the entries are filled in.
        JrMsgs._msgs = msgs;
        JrMsgs._codes = codes;

        codes[0] = -1740;
        // %1, %2 and so on are numbered placeholders. Each translation keeps the same numbers as
        // the English text in the trailing comment, even where it moves them.
        msgs[0] = "无法装载加密 DLL %1: 版本不匹配";    // "Unable to load encryption DLL %1: Version mismatch";

        codes[1] = -1625;
        msgs[1] = "UltraLite 数据库部署文件无效（代码:%1，文件: %2）";    // "Invalid UltraLite database deployment (code %1, file %2)";

        codes[2] = -1506;
        msgs[2] = "未知归类 '%1'";    // "Unknown collation '%1'";

        codes[3] = -1498;
        msgs[3] = "'%1' 是未知属性";    // "'%1' is an unknown property";

        codes[4] = -1497;
        msgs[4] = "同步失败，因为 MobiLink 返回验证状态 '%1' 与值 '%2'";    // "Synchronization failed because MobiLink returned authentication status '%1' with value '%2'";

        codes[5] = -1496;
        msgs[5] = "LOAD TABLE 错误:在数据文件的行 %1 上遇到无效内容";    // "LOAD TABLE error: Illegal content encountered on line %1 of the data file";

        codes[6] = -1453;
        msgs[6] = "空间列 '%1' 不能包括在主键或唯一索引中";    // "Spatial column '%1' cannot be included in a primary key or a unique index";

        codes[7] = -1444;
        msgs[7] = "不支持从 SRID %1 转换到 %2。";    // "Conversion from SRID %1 to %2 not supported.";

        codes[8] = -1409;
        msgs[8] = "未知空间参照系 (%1)";    // "Unknown spatial reference system (%1)";

        codes[9] = -1382;
        msgs[9] = "由于行值无效或不受支持，下载失败";    // "Download failed because of invalid or unsupported row values";

        codes[10] = -1377;
        msgs[10] = "SYNCHRONIZE 语句超时";    // "SYNCHRONIZE statement timed out";

        codes[11] = -1328;
        msgs[11] = "表 '%1' 必须同步后才能在发布 '%2' 中";    // "Table '%1' must be synchronized to be in publication '%2'";

        codes[12] = -1315;
        msgs[12] = "脚本文件在单独行中缺少 \"go\" 语句分隔符";    // "The script file is missing the \"go\" statement delimiter on a line by itself";

        codes[13] = -1313;
        msgs[13] = "超出了最大字符串长度";    // "The maximum string length has been exceeded";

        codes[14] = -1305;
        msgs[14] = "MobiLink 通信错误 - 代码:%1、参数:%2、系统代码: %3";    // "MobiLink communication error - code %1, parm %2, system code %3";

        codes[15] = -1277;
        msgs[15] = "参数 '%1' 不能为空";    // "The parameter '%1' cannot be empty";

        codes[16] = -1267;
        msgs[16] = "未找到事件参数 '%1'";    // "The event parameter '%1' was not found";

        codes[17] = -1266;
        msgs[17] = "队列 '%1' 上超时期内没有通知";    // "No notification on the queue '%1' within the timeout period";

        codes[18] = -1265;
        msgs[18] = "名称为 '%1' 的事件对象已经存在";    // "An event object with the name '%1' already exists";

        codes[19] = -1264;
        msgs[19] = "事件对象名称 '%1' 无效";    // "Event object name '%1' is invalid";

        codes[20] = -1263;
        msgs[20] = "未找到事件通知队列 '%1'";    // "Event notification queue '%1' not found";

        codes[21] = -1230;
        msgs[21] = "打开的游标过多";    // "Too many open cursors";

        codes[22] = -1224;
        msgs[22] = "同步配置文件 '%1' 具有无效的参数 '%2'";    // "The synchronization profile '%1' has an invalid parameter '%2'";

        codes[23] = -1223;
        msgs[23] = "同步配置文件 '%1' 已经存在";    // "The synchronization profile '%1' already exists";

        codes[24] = -1217;
        msgs[24] = "未找到同步配置文件 '%1'";    // "The synchronization profile '%1' was not found";

        codes[25] = -1198;
        msgs[25] = "用户 \"%1\" 已经存在";    // "User \"%1\" already exists";

        codes[26] = -1186;
        msgs[26] = "数据库页校验失败，并生成代码: %1";    // "Database page checksum failure with code %1";

        codes[27] = -1185;
        // The translation puts %1 (table) before %2 (index), while the English puts %2 first.
        // Substitution has to go by placeholder number, not by position.
        msgs[27] = "表 %1 的索引 %2 发生索引校验失败，并生成代码: %3";    // "Index %2 on table %1 fails index check with code %3";

        codes[28] = -1138;
        msgs[28] = "镜像 '%1' 与数据库 '%2' 不匹配";    // "Image '%1' does not match database '%2'";

        codes[29] = -1132;
        msgs[29] = "将超出表 '%1' 的最大行大小";    // "Maximum row size for table '%1' will be exceeded";

        codes[30] = -1118;
        msgs[30] = "如果上次上载状态未知，则无法更改 MobiLink 远程 ID";    // "MobiLink Remote Id cannot be changed if last upload state is unknown";

        codes[31] = -1117;
        msgs[31] = "无法存储行，因为它超过了数据库页面大小";    // "The row cannot be stored because it exceeds the database page size";

        codes[32] = -1111;
        msgs[32] = "未提供同步信息";    // "No synchronization information has been provided";

        codes[33] = -1110;
        msgs[33] = "UltraLite 无法同步，因为同步已在运行";    // "UltraLite cannot synchronize because a synchronization is already running";

        codes[34] = -1109;
        msgs[34] = "无法执行请求的操作，因为此数据库使用无密钥加密";    // "Unable to carry out the requested operation as this database uses null encryption";

        codes[35] = -1107;
        msgs[35] = "对 BLOB 的引用太多";    // "Too many blob references";

        codes[36] = -1106;
        msgs[36] = "为操作指定的发布过多";    // "Too many publications named in operation";

        codes[37] = -1104;
        msgs[37] = "数据库中的用户太多";    // "Too many users in database";

        codes[38] = -1103;
        msgs[38] = "未找到部分下载";    // "No partial download found";

        codes[39] = -1102;
        msgs[39] = "无法重试下载，因为上载没有完成";    // "The download cannot be retried because the upload did not completed";

        codes[40] = -1101;
        msgs[40] = "列 '%1' 不是其所在表中的任何索引的一部分";    // "Column '%1' is not a part of any index on its table";

        codes[41] = -1100;
        msgs[41] = "因为列 '%1' 的类型不支持流操作，所以该操作失败";    // "Operation failed because the column '%1' has a type that does not support stream operations";

        codes[42] = -1092;
        msgs[42] = "未对您的应用程序启用您曾尝试调用的方法";    // "The method you attempted to invoke has not been enabled for your application";

        codes[43] = -1053;
        msgs[43] = "'%1' 是 '%2' 的无效值";    // "'%1' is an invalid value for '%2'";

        codes[44] = -1006;
        msgs[44] = "无法启动指定的数据库: '%1' 不是有效的数据库文件";    // "Unable to start specified database: '%1' is not a valid database file";

        codes[45] = -1005;
        msgs[45] = "无法启动指定的数据库: '%1' 由本软件的另一版本创建";    // "Unable to start specified database: '%1' was created by another version of the software";

        codes[46] = -1004;
        msgs[46] = "无法启动指定的数据库: '%1' 不是数据库";    // "Unable to start specified database: '%1' is not a database";

        codes[47] = -1002;
        msgs[47] = "无法识别选项 '%1'";    // "Option '%1' cannot be recognized";

        codes[48] = -984;
        msgs[48] = "无法初始化加密 DLL: '%1'";    // "Unable to initialize the encryption DLL: '%1'";

        codes[49] = -975;
        msgs[49] = "'%1' 的卷 ID 不正确";    // "Volume ID is incorrect for '%1'";

        codes[50] = -974;
        msgs[50] = "'%1' 的文件 I/O 失败";    // "File I/O fails for '%1'";

        codes[51] = -973;
        msgs[51] = "字符串过长 (%1)";    // "String is too long (%1 characters in length)";

        codes[52] = -960;
        msgs[52] = "解压缩错误: %1";    // "Unpack Error: %1";

        codes[53] = -959;
        msgs[53] = "压缩错误: %1";    // "Pack Error: %1";

        codes[54] = -956;
        msgs[54] = "同步信息不完整或无效，请检查 '%1'";    // "The synchronization information is incomplete or invalid. Please verify '%1'";

        codes[55] = -955;
        msgs[55] = "此连接已存在";    // "This connection already exists";

        codes[56] = -954;
        msgs[56] = "未找到数据库 '%1'";    // "No database named '%1' found";

        codes[57] = -953;
        msgs[57] = "当前不允许模式升级";    // "Mode escalation is not allowed at this time";

        codes[58] = -952;
        msgs[58] = "上次同步上载的状态未知";    // "The state of the last synchronization upload is unknown";

        codes[59] = -937;
        msgs[59] = "对约束 '%1'的引用或操作无效";    // "The reference or operation on the constraint '%1' is invalid";

        codes[60] = -934;
        msgs[60] = "无法启动指定的数据库: 必须升级服务器才能启动数据库 %1";    // "Unable to start specified database: the server must be upgraded to start the database %1";

        codes[61] = -929;
        msgs[61] = "未找到约束 '%1'";    // "Constraint '%1' not found";

        codes[62] = -908;
        msgs[62] = "在已关闭的对象上的操作无效";    // "The operation on a closed object is invalid";

        codes[63] = -895;
        msgs[63] = "加密错误: %1";    // "Encryption Error: %1";

        codes[64] = -876;
        msgs[64] = "客户端内存不足";    // "Not enough memory on the client";

        codes[65] = -873;
        msgs[65] = "%1 返回了多个结果集";    // "%1 returned multiple result sets";

        codes[66] = -863;
        msgs[66] = "分组查询包含多个不同的集合函数";    // "Grouped query contains multiple distinct set functions";

        codes[67] = -861;
        msgs[67] = "集合表达式 '%1' 包含多个列，其中的一个或多个列是外部引用";    // "The set expression '%1' contains multiple columns, one or more of which are outer references";

        codes[68] = -857;
        msgs[68] = "由于 MobiLink 服务器出错，同步失败: %1";    // "The synchronization failed due to an MobiLink server error: %1";

        codes[69] = -853;
        msgs[69] = "游标未处于有效状态";    // "The cursor is not in a valid state";

        codes[70] = -851;
        msgs[70] = "解密错误: %1";    // "Decryption Error: %1";

        codes[71] = -840;
        msgs[71] = "加密密钥不正确或遗失";    // "Incorrect or missing encryption key";

        codes[72] = -839;
        msgs[72] = "由于与表 '%1' 中的现有行（行: %2）冲突，下载失败";    // "Download failed due to a conflict with an existing row in the table '%1' (row %2)";

        codes[73] = -831;
        msgs[73] = "别名 '%1' 的定义必须显示在其第一个引用之前";    // "The definition of alias '%1' must occur before its first reference";

        codes[74] = -830;
        msgs[74] = "别名 '%1' 不唯一";    // "Alias '%1' is not unique";

        codes[75] = -822;
        msgs[75] = "已包括表 '%1'";    // "Table '%1' has already been included";

        codes[76] = -817;
        msgs[76] = "连接中临时表太多";    // "Too many temporary tables in connection";

        codes[77] = -816;
        msgs[77] = "指定的数据库文件已在使用";    // "Specified database file already in use";

        codes[78] = -813;
        msgs[78] = "为 READ ONLY 游标指定了不正确的 FOR UPDATE";    // "Incorrect FOR UPDATE specified for READ ONLY cursor";

        codes[79] = -812;
        msgs[79] = "派生表 '%1' 的 SELECT 列表没有与 '%2' 匹配的表达式";    // "The SELECT list of derived table '%1' has no expression matching '%2'";

        codes[80] = -794;
        msgs[80] = "同步服务器无法提交上载";    // "The synchronization server was unable to commit the upload";

        codes[81] = -771;
        msgs[81] = "未找到事件 '%1'";    // "Event '%1' not found";

        codes[82] = -760;
        msgs[82] = "无效的 SQL 标识符";    // "Invalid SQL identifier";

        codes[83] = -749;
        msgs[83] = "在 UltraLite 中功能不可用";    // "Feature not available in UltraLite";

        codes[84] = -739;
        msgs[84] = "db_init 未被调用或对 db_init 的调用失败";    // "db_init not called or call to db_init failed";

        codes[85] = -735;
        msgs[85] = "无效的参数";    // "Invalid parameter";

        codes[86] = -689;
        msgs[86] = "输入参数索引超出范围";    // "The input parameter index is out of range";

        codes[87] = -685;
        msgs[87] = "超出 '%1' 的资源调控器";    // "Resource governor for '%1' exceeded";

        codes[88] = -683;
        msgs[88] = "游标名 '%1' 已经存在";    // "Cursor name '%1' already exists";

        codes[89] = -678;
        msgs[89] = "索引名 '%1' 不明确";    // "Index name '%1' is ambiguous";

        codes[90] = -651;
        msgs[90] = "试图删除数据库 '%1' 失败";    // "Error attempting to drop database '%1'";

        codes[91] = -650;
        msgs[91] = "'%1' 的索引类型说明无效";    // "The indextype for '%1' is invalid";

        codes[92] = -645;
        msgs[92] = "数据库创建失败: %1";    // "Database create failed: %1";

        codes[93] = -644;
        msgs[93] = "无效的数据库页面大小";    // "Invalid database page size";

        codes[94] = -642;
        msgs[94] = "无效的 SQL 描述符名";    // "Invalid SQL descriptor name";

        codes[95] = -641;
        msgs[95] = "赋值出错";    // "Error assigning";

        codes[96] = -640;
        msgs[96] = "无效的描述符索引";    // "Invalid descriptor index";

        codes[97] = -638;
        msgs[97] = "字符串数据右截断";    // "String data right truncation";

        codes[98] = -628;
        msgs[98] = "除以零";    // "Divide by zero";

        codes[99] = -624;
        msgs[99] = "表达式有不受支持的数据类型";    // "The expression has an unsupported datatype";

        codes[100] = -621;
        // As in the English, %2 (library) is placed ahead of %1 (name) in this text. The numbers,
        // not their order in the string, decide which argument goes where.
        msgs[100] = "无法在动态库 '%2' 中找到 '%1'";    // "Cannot find '%1' in dynamic library '%2'";

        codes[101] = -620;
        msgs[101] = "无法装载动态库 '%1'";    // "Unable to load dynamic library '%1'";

        codes[102] = -604;
        msgs[102] = "某一 dbspace 已达到其文件大小的最大值";    // "One of the dbspaces has reached its maximum file size";

        codes[103] = -602;
        msgs[103] = "无法访问文件 '%1' -- %2";    // "Could not access file '%1' -- %2";

        codes[104] = -309;
        msgs[104] = "内存错误 -- 事务已回退";    // "Memory error -- transaction rolled back";

        codes[105] = -305;
        msgs[105] = "I/O 错误 %1 -- 事务已回退";    // "I/O error %1 -- transaction rolled back";

        codes[106] = -301;
        msgs[106] = "内部数据库错误 %1 -- 事务已回退";    // "Internal database error %1 -- transaction rolled back";

        codes[107] = -300;
        msgs[107] = "运行时 SQL 错误 -- %1";    // "Run Time SQL error -- %1";

        codes[108] = -299;
        msgs[108] = "语句被用户中断";    // "Statement interrupted by the user";

        codes[109] = -298;
        msgs[109] = "试图进行两个活动数据库请求";    // "Attempting two active database requests";

        codes[110] = -281;
        msgs[110] = "表 '%1' 有发布";    // "Table '%1' has publications";

        codes[111] = -280;
        msgs[111] = "未找到发布 '%1'";    // "Publication '%1' not found";

        codes[112] = -251;
        msgs[112] = "表 '%2' 的外键 '%1' 与现有外键重复";    // "Foreign key '%1' for table '%2' is a duplicate of an existing foreign key";

        codes[113] = -250;
        msgs[113] = "标识符 '%1' 过长";    // "Identifier '%1' too long";

        codes[114] = -214;
        msgs[114] = "表正在使用";    // "Table in use";

        codes[115] = -210;
        msgs[115] = "用户 '%1' 锁定了 '%2' 中的行";    // "User '%1' has the row in '%2' locked";

        codes[116] = -208;
        msgs[116] = "上次读取后行已更改 -- 操作被取消";    // "The row has been changed since last read -- operation cancelled";

        codes[117] = -207;
        msgs[117] = "INSERT 的值数目错误";    // "The number of values to be inserted is incorrect";

        codes[118] = -201;
        msgs[118] = "选项 '%1' 的设置无效";    // "The setting of option '%1' is invalid";

        codes[119] = -200;
        msgs[119] = "无效的选项 '%1' -- 不存在 PUBLIC 设置";    // "Invalid option '%1' -- no PUBLIC setting exists";

        codes[120] = -199;
        msgs[120] = "游标上的 INSERT/DELETE 只能修改一个表";    // "INSERT/DELETE on a cursor can modify only one table";

        codes[121] = -198;
        msgs[121] = "表 '%1' 中行的主键被表 '%3' 中的外键 '%2' 引用";    // "Primary key for row in table '%1' is referenced by foreign key '%2' in table '%3'";

        codes[122] = -197;
        msgs[122] = "没有当前的游标行";    // "No current row of cursor";

        codes[123] = -196;
        msgs[123] = "表 '%2' 的索引 '%1' 将不唯一";    // "Index '%1' for table '%2' would not be unique";

        codes[124] = -195;
        msgs[124] = "表 '%2' 中的列 '%1' 不能为 NULL";    // "Column '%1' in table '%2' cannot be NULL";

        codes[125] = -194;
        msgs[125] = "表 '%2' 中的外键 '%1' 没有主键值";    // "Foreign key '%1' for table '%2' has no primary key value";

        codes[126] = -193;
        msgs[126] = "表 '%1' 的主键不唯一:主键值 ('%2')";    // "Primary key for table '%1' is not unique: Primary key value ('%2')";

        codes[127] = -190;
        msgs[127] = "不能更新表达式";    // "Cannot update an expression";

        codes[128] = -187;
        msgs[128] = "试图进行非法游标操作";    // "Attempted invalid operation on a cursor";

        codes[129] = -186;
        msgs[129] = "子查询不能返回多个行";    // "Subquery used as an expression has more than one row";

        codes[130] = -183;
        msgs[130] = "无法找到名为 '%1' 的索引";    // "Cannot find an index named '%1'";

        codes[131] = -181;
        msgs[131] = "未给 NULL 结果提供指示符变量";    // "No indicator variable supplied for NULL result";

        codes[132] = -180;
        msgs[132] = "游标未打开";    // "Cursor not open";

        codes[133] = -172;
        msgs[133] = "游标已打开";    // "Cursor is already open";

        codes[134] = -170;
        msgs[134] = "尚未声明游标";    // "Cursor has not been declared";

        codes[135] = -163;
        msgs[135] = "派生表 '%1' 没有列 %2 的名称";    // "Derived table '%1' has no name for column %2";

        codes[136] = -162;
        // This message uses four placeholders, the most in this table. Callers need to supply all
        // of %1 to %4 for the text to read fully.
        msgs[136] = "无法将 %1 转换为 %2。为数据文件中行 %4 上的列 '%3' 提供了错误的值";    // "Unable to convert %1 to %2. A bad value was supplied for column '%3' on line %4 of the data file";

        codes[137] = -158;
        msgs[137] = "值 %1 超出了目标的范围";    // "Value %1 out of range for destination";

        codes[138] = -157;
        msgs[138] = "无法将 %1 转换为 %2";    // "Unable to convert %1 to %2";

        codes[139] = -156;
        msgs[139] = "'%1' 附近的表达式无效";    // "Invalid expression near '%1'";

        codes[140] = -155;
        msgs[140] = "无效的主机变量";    // "Invalid host variable";

        codes[141] = -154;
        msgs[141] = "函数 '%1' 的参数数目错误";    // "Wrong number of parameters for function '%1'";

        codes[142] = -153;
        msgs[142] = "UNION、INTERSECT 或 EXCEPT 中的 SELECT 列表长度不匹配";    // "SELECT list lengths do not match within a UNION, INTERSECT or EXCEPT";

        codes[143] = -152;
        msgs[143] = "ORDER BY 说明无效";    // "The ORDER BY specification is not valid";

        codes[144] = -151;
        msgs[144] = "子查询只允许一个 SELECT 列表项";    // "Subqueries allow only one SELECT list item";

        codes[145] = -150;
        msgs[145] = "集合函数用法无效";    // "The use of a set function is invalid";

        codes[146] = -149;
        msgs[146] = "对 '%1' 的函数或列引用还必须出现在 GROUP BY 中";    // "The function or column reference to '%1' must also appear in a GROUP BY";

        codes[147] = -148;
        msgs[147] = "未知函数 '%1'";    // "Unknown function '%1'";

        codes[148] = -145;
        msgs[148] = "未找到外键名 '%1'";    // "Foreign key name '%1' not found";

        codes[149] = -144;
        // The separator here is an en dash, not an ASCII hyphen. The file has to be compiled as
        // UTF-8, which the Chinese text already requires.
        msgs[149] = "列 '%1' 出现在多个表中或在 SELECT 列表中多次使用 – 需要相关名";    // "Column '%1' appears in more than one table or is used more than once in the SELECT list – a correlation name is required";

        codes[150] = -143;
        msgs[150] = "未找到列 '%1'";    // "Column '%1' not found";

        codes[151] = -141;
        msgs[151] = "未找到表 '%1'";    // "Table '%1' not found";

        codes[152] = -140;
        msgs[152] = "用户 ID '%1' 不存在";    // "User ID '%1' does not exist";

        codes[153] = -134;
        msgs[153] = "未实现功能 '%1'";    // "Feature '%1' not implemented";

        codes[154] = -132;
        msgs[154] = "SQL 语句错误";    // "SQL Statement Error";

        codes[155] = -131;
        // The Chinese word order puts %2 and %3 ahead of '%1'. Arguments keep their English
        // meaning: %1 is still the token near the error.
        msgs[155] = "%2 %3 '%1' 附近有语法错误";    // "There is a syntax error near '%1' %2 %3";

        codes[156] = -130;
        msgs[156] = "无效的语句";    // "Invalid statement";

        codes[157] = -127;
        msgs[157] = "不能变更索引中的列";    // "Cannot change columns in an index";

        codes[158] = -126;
        msgs[158] = "表不能有两个主键";    // "A table cannot have two primary keys";

        codes[159] = -121;
        msgs[159] = "权限被拒绝: %1";    // "Permission denied: %1";

        codes[160] = -118;
        msgs[160] = "表 '%1' 无主键";    // "Table '%1' has no primary key";

        codes[161] = -113;
        msgs[161] = "外键的列 '%1' 与主键定义不同";    // "Columns of foreign key '%1' don't match a primary key definition";

        codes[162] = -112;
        msgs[162] = "表已有主键";    // "Table already has a primary key";

        codes[163] = -111;
        msgs[163] = "索引名 '%1' 不唯一";    // "Index name '%1' not unique";

        codes[164] = -110;
        msgs[164] = "项 '%1' 已经存在";    // "Item '%1' already exists";

        codes[165] = -108;
        msgs[165] = "未找到连接";    // "No connections found";

        codes[166] = -106;
        msgs[166] = "无法打开事务日志文件 -- %1";    // "Unable to open transaction log file -- %1";

        codes[167] = -103;
        msgs[167] = "无效的用户 ID 或口令";    // "Invalid user ID or password";

        codes[168] = -102;
        msgs[168] = "超出数据库服务器连接限制";    // "All database server connections are used";

        codes[169] = -101;
        msgs[169] = "未连接到数据库";    // "No database has been connected to";

        codes[170] = -96;
        msgs[170] = "数据库服务器已在运行";    // "Database server already running";

        codes[171] = -95;
        msgs[171] = "分析错误: %1";    // "Parse Error: %1";

        codes[172] = -87;
        msgs[172] = "启动服务器需要数据库名";    // "Start Server requires a database name";

        codes[173] = -86;
        msgs[173] = "没有足够的内存来启动";    // "Not enough memory to start";

        codes[174] = -82;
        msgs[174] = "无法启动指定的数据库: %1";    // "Unable to start specified database: %1";

        codes[175] = -78;
        msgs[175] = "动态内存在 %1 期间已耗尽";    // "Dynamic memory exhausted during %1";

        codes[176] = -75;
        msgs[176] = "启动/停止数据库的请求被拒绝";    // "Request to start/stop databases denied";

        // From here on the codes are positive. These texts report conditions such as "row not
        // found" or a truncated value rather than failures. The ascending order continues across
        // the change of sign.
        codes[177] = 100;
        msgs[177] = "未找到行";    // "Row not found";

        codes[178] = 101;
        msgs[178] = "值被截断";    // "Value truncated";

        codes[179] = 111;
        msgs[179] = "语句无法执行";    // "Statement cannot be carried out";

        codes[180] = 130;
        msgs[180] = "由于未能将行转换成新的模式格式，所以该行被删除";    // "The row was deleted because it could not be converted to the new schema format";

        codes[181] = 137;
        msgs[181] = "为了保持参照完整性，已从表 %1 中删除行";    // "Rows have been deleted from table %1 to maintain referential integrity";

        codes[182] = 139;
        msgs[182] = "选项 '%1' 被指定多次";    // "Option '%1' specified multiple times";

        codes[183] = 143;
        msgs[183] = "重新尝试读取损坏页（第 '%1' 页）";    // "Retried the read for corrupted page (page '%1')";

        codes[184] = 144;
        msgs[184] = "镜像文件需要更高的 checksum_level";    // "Image file requires a higher checksum_level";

        codes[185] = 145;
        msgs[185] = "为表 '%1' 下载了具有相同主键的两行";    // "Two rows with identical primary keys downloaded for table '%1'";

        codes[186] = 146;
        msgs[186] = "事件通知队列 '%1' 已满，通知被放弃";    // "Event notification queue '%1' is full, notifications dropped";

        codes[187] = 147;
        msgs[187] = "在队列 '%1' 上丢失事件通知";    // "Event notifications dropped on queue '%1'";

        codes[188] = 148;
        msgs[188] = "未找到事件通知队列 '%1' 警告";    // "Event notification queue not found when warning for queue '%1'";

        codes[189] = 150;
        msgs[189] = "数据库不包含要同步的表";    // "Database contains no tables for synchronization";

        codes[190] = 151;
        msgs[190] = "启动时 UltraLite 执行了数据库恢复";    // "UltraLite performed a database recovery on startup";

        codes[191] = 200;
        // This is the highest code and the last slot, index 191. It must stay in step with the
        // array size above.
        msgs[191] = "警告: %1";    // "Warning: %1";
    }

}
