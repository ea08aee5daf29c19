-- Stand-in for the app's SOAP service: its database tables (H2, MODE=MSSQLServer). Statements are separated by lines holding "/". Tables start empty.
-- ===== reference / code tables =====
create table 地市代码 (地市代码 varchar(4) primary key, 名称 nvarchar(50), 序号 int, 省份代码 varchar(2))
/
create table 区县代码 (区县代码 varchar(6) primary key, 名称 nvarchar(50), 序号 int, 地市代码 varchar(4))
/
create table 街道代码 (街道代码 varchar(9) primary key, 名称 nvarchar(50), 序号 int, 区县代码 varchar(6))
/
create table 村代码 (村代码 varchar(12) primary key, 名称 nvarchar(50), 序号 int, 街道代码 varchar(9))
/
create table 单位概况 (单位代码 varchar(50) primary key, 单位名称 nvarchar(200), 单位电话 varchar(50), 单位负责人 nvarchar(50), 法定代表人 nvarchar(50), 法人手机 varchar(50), 监管主行业大类 nvarchar(100), 监管主行业小类 nvarchar(100), 经济类型 nvarchar(50), 注册地址 nvarchar(200), 注册地址所在区县 varchar(6), 注册地址所在街道牌号 varchar(9), 注册地址所在村 varchar(12))
/
create table 单位概况xx (单位代码 varchar(50), 学校名称 nvarchar(200))
/
create table dept (部门列表 nvarchar(50))
/
create table base_yh_tradeTwo (id int identity primary key, tradeOneId varchar(10), TRADENAME nvarchar(100))
/
create table apkVersion (versionName varchar(20), versionUrl varchar(500))
/
create table 事故案例 (id int identity primary key, 事故名称 nvarchar(200), 事故类型 nvarchar(50), 发生时间 datetime, 事故地区 nvarchar(50), 附件路径 nvarchar(500))
/
create table 安全生产专家 (编号 varchar(20) primary key, 姓名 nvarchar(50), 性别 nvarchar(4), 身份证号码 varchar(18), 工作单位 nvarchar(200), 专业 nvarchar(100), 专业技术特长 nvarchar(200), 地市 varchar(4), 区县 varchar(6), 出生年月 varchar(20), 所在部门 nvarchar(100), 单位地址 nvarchar(200), 单位邮编 varchar(10), 职务 nvarchar(50), 学历 nvarchar(20), 专业技术职称 nvarchar(50), 手机号码 varchar(20), 办公电话 varchar(20), Email varchar(100), 住宅地址 nvarchar(200))
/
create table 文件库 (id int identity primary key, 文件名称 nvarchar(300), 文件编号 nvarchar(100), 发布日期 datetime, 文件类型 nvarchar(50), 文件路径 nvarchar(500), 文件格式 varchar(10), 发布类型 nvarchar(10), 发布内容 nvarchar(max))
/
create table notice (id int identity primary key, title nvarchar(300), link varchar(500), readcount int, imgcount int, date datetime, fulltextid varchar(50), xzbh varchar(20), content nvarchar(max))
/
-- ===== enforcement (执法) =====
create table hid_plan_record (id varchar(20) primary key, INVEST_NAME nvarchar(200), INVEST_DEPT nvarchar(100), INVEST_DATE datetime, modelName nvarchar(200), modelPath nvarchar(500))
/
create table hid_compre_check (id varchar(20) primary key, hid_other_id varchar(20), RECT_RESUNIT_CODE varchar(50), RECT_RESUNIT_NAME nvarchar(200), RECT_RESUNIT_Type nvarchar(50), INVEST_DEPT nvarchar(100), INVEST_MAN nvarchar(100), INVEST_MAN_NUM varchar(20), INVEST_DATE datetime, HID_POSITION nvarchar(200), serverType nvarchar(100), checkType nvarchar(50), HID_STATUS varchar(2) default '0', islaw varchar(2), isreform varchar(2), checkGk nvarchar(max))
/
create table hid_compre_check_problem (id int identity primary key, hid_compre_check_id varchar(20), hid_check_problem nvarchar(max), problem_fix_date datetime, fix_status nvarchar(20), fix_advice nvarchar(max), problem_level nvarchar(20))
/
create table hid_record_problem (id int identity primary key, check_id varchar(20), record nvarchar(max))
/
create table enforce_image (id int identity primary key, enforce_problem_id varchar(20), image_url nvarchar(500))
/
-- ===== grid inspector (网格员) =====
create table DangerCheck (id int identity primary key, checkType nvarchar(20), checkDate datetime, danweiid varchar(50), userid varchar(50))
/
create table DangerCheckRecord (id int identity primary key, checkid varchar(20), record nvarchar(max), dangertype1 nvarchar(50), dangertype varchar(10), suishoupai bit)
/
create table DangerImg (id int identity primary key, checkid varchar(20), img nvarchar(500))
/
create table Reward (id int identity primary key, userid varchar(50), jianglidate datetime, jine varchar(20), xzjine varchar(20))
/
-- ===== public report (随手拍) =====
create table hid_record (id int identity primary key, REPORT_MAN nvarchar(50), REPORT_PHONE varchar(50), REPORT_STYLE nvarchar(20), REPORT_DATE datetime, RECT_RESUNT_NAME nvarchar(200), RECT_RESUNIT nvarchar(200), SECURITY_RESPERSON nvarchar(50), SR_PHONE varchar(50), INVEST_AREA nvarchar(100), HID_SITE nvarchar(200), IMEI varchar(50), HID_SOURCE varchar(10), TRUNDEPT varchar(20), HID_DISC nvarchar(max))
/
create table hid_record_image (id int identity primary key, record_problem_id varchar(20), imageUrl nvarchar(500))
/
-- ===== company self-check (企业自查) =====
create table wkkHz (id varchar(20) primary key, comName nvarchar(200), userName nvarchar(50), area nvarchar(50), positionName nvarchar(100), positionChild nvarchar(200), childStatus nvarchar(max), checkTime datetime, startCheckTime datetime, checkPositionTime datetime, reportDate datetime, handleStatus nvarchar(20), yhLevel nvarchar(20), usertype nvarchar(20), planFinshTime varchar(30), isupLoad nvarchar(10), zgDept nvarchar(100), zgMan nvarchar(50), zgMoney varchar(50), zgPlan nvarchar(max), recheckTime datetime, recheckMan nvarchar(50), recheckStatus nvarchar(max))
/
-- ===== patrol (巡检, R.string.url service) =====
create table InspectionLogs (id varchar(20) primary key, DanWeiId varchar(50), area nvarchar(50), positionName nvarchar(100), positionChild nvarchar(200), checkPositionTime datetime, userName nvarchar(50), childStatus nvarchar(max), childImage nvarchar(500), handleStatus varchar(10))
/
create table TroubleHandles (id int identity primary key, InspectionLogID varchar(20), yhjb nvarchar(20), infromPeople nvarchar(50), infromDepartment nvarchar(100), infromTime datetime, infrom_message nvarchar(max), handle_department nvarchar(100), handle_people nvarchar(50), handleTime datetime, handle_result nvarchar(max), finish_time datetime, zgzj varchar(50), report_man nvarchar(50), reCheckNum int)
/
-- issue 12: the unit's checkpoints that 巡检数据管理 → 初始化数据 copies into the local table of the same name
create table initposition (id int identity primary key, DanWeiId varchar(50), area nvarchar(50), positionName nvarchar(100), itemID varchar(50), positionChild nvarchar(200), childStatus nvarchar(max), contentType nvarchar(50), positionId varchar(50))
/
-- ===== login stores (stand-in's own design; tests insert users here) =====
-- GetConfirmUser (grid user 网格员): log in with username/pwd; reply fields name, nickName, AreaID, userid, id
create table grid_user (id int identity primary key, username nvarchar(50) not null unique, pwd nvarchar(50), name nvarchar(50) not null, nickName nvarchar(50) not null, AreaID varchar(8) not null check (char_length(AreaID) in (6, 8)), userid varchar(50) not null)
/
-- GetConfirmMainUser (enforcement user 执法): reply fields name, nickName, AreaID, userid
create table enforce_user (id int identity primary key, username nvarchar(50) not null unique, pwd nvarchar(50), name nvarchar(50) not null, nickName nvarchar(50) not null, AreaID varchar(8) not null check (char_length(AreaID) in (6, 8)), userid varchar(50) not null)
/
-- GetConfirmComUser (company user 企业): username = 单位名称, pwd = 密码; reply fields 单位名称, 单位代码, 密码
create table com_user (单位名称 nvarchar(200) primary key, 单位代码 varchar(50) not null, 密码 nvarchar(50))
/
-- GetConfirmXjUser (patrol user 巡检): reply fields xj_userID, xj_usercomCode (= InspectionLogs.DanWeiId), xj_userdept
create table xj_user (username nvarchar(50) primary key, pwd nvarchar(50), xj_userID varchar(50) not null, xj_usercomCode varchar(50) not null, xj_userdept nvarchar(100))
/
-- issue 7: hazardous chemicals, catalogue (Danger_Info_Activity) and emergency handling (Danger_Handle_Activity), read by WsGetWeiHuaPin
create table 危化品名录 (id int identity primary key, CN编号 varchar(20), 品名 nvarchar(200), 别名 nvarchar(200), UN编号 varchar(20), 备注 nvarchar(500))
/
create table 危化品应急处置 (id int identity primary key, 化学物质名称 nvarchar(200), 主要内容 nvarchar(max))
/
