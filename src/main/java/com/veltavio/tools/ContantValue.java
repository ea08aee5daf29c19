/*
 * Holds lookup tables only, as constant fields of an interface, so each is implicitly public
 * static final and readable without an instance. The tables come in matched sets: either a
 * first-level list whose entry i selects row i of a two-dimensional array, or an image file list
 * paired by index with a label list of the same length. Nothing checks the pairing; it holds only
 * because the lengths agree, so an edit to one array must be mirrored in its partners. The final
 * modifier fixes only the references, so array elements stay writable and a change made by any
 * caller is seen by every other.
 */
package com.veltavio.tools;

public interface ContantValue {

	/**
	 * child01 and ajj each have two rows, matching the two entries here, so index i selects a row
	 * in both arrays.
	 */
	String[] adressSecond_01 = new String[] { "常州市安监局", "武进区安监局" };
	/**
	 * Row 0 lists 15 names and row 1 lists 10; ajj has rows of exactly these sizes, so any pair of
	 * indexes valid here is valid there.
	 */
	String[][] child01 = new String[][] {
			{ "局领导", "办公室", "规划科技处", "政策法规处", "监督一处", "监督二处", "监察支队", "危化处",
					"市服务中心安监窗口", "职业健康处", "监察室", "协会", "宣教中心", "长效办", "行政服务处" },
			{ "局领导", "办公室", "法制宣传科", "综合监管科", "危化监督科", "行政服务科", "执法大队", "信息中心",
					"培训中心", "职业健康科" } };

	/**
	 * Eight-digit codes kept as strings, with row sizes 15 and 10 mirroring child01. Within a row
	 * the codes rise but skip values (32040003 is followed by 32040005), so a code cannot be
	 * computed from its index and must be read from the array.
	 */
	String[][] ajj = new String[][] {
			{ "32040001", "32040002", "32040003", "32040005", "32040006",
					"32040007", "32040008", "32040009", "32040011", "32040012",
					"32040013", "32040014", "32040016", "32040019", "32040067" },
			{ "32048301", "32048302", "32048303", "32048304", "32048305",
					"32048306", "32048307", "32048308", "32048309", "32048310" } };

	/**
	 * A single entry, matching the one row held by each of child02, ajz_xzcw and child03.
	 */
	String[] adressSecond_02 = new String[] { "武进区" };

	/**
	 * One row of 17 names; ajz_xzcw[0] and child03[0] also have 17 entries, so the three rows line
	 * up by index. The trailing comma after the row adds no element.
	 */
	String[][] child02 = new String[][] { {
			"南夏墅街道安监站", "湖塘镇安监站", "牛塘镇安监站", "洛阳镇安监站", "遥观镇安监站", "横林镇安监站",
			"横山桥镇安监站", "雪堰镇安监站", "前黄镇安监站", "礼嘉镇安监站", "嘉泽镇安监站", "湟里镇安监站",
			"经发区安监站", "武进高新区安监站", "武进高新区北区安监站", "西湖街道安监站", "区属企业安监站" },

	};

	/**
	 * Seventeen eight-digit codes with gaps (32048307 jumps to 32048309, and the last is
	 * 32048399), so the code for index i is looked up, never derived.
	 */
	String[][] ajz_xzcw = new String[][] { { "32048301", "32048302",
			"32048303", "32048304", "32048305", "32048306", "32048307",
			"32048309", "32048310", "32048311", "32048313", "32048314",
			"32048316", "32048317", "32048318", "32048319", "32048399" } };

	/**
	 * Same 17 names as child02 row 0 without its suffix, in the same order, and identical to
	 * areaSecond[3] from index 1 onward, because that row carries one extra leading entry; the
	 * three must be kept in step.
	 */
	String[][] child03 = new String[][] {
			{ "南夏墅街道", "湖塘镇", "牛塘镇", "洛阳镇", "遥观镇", "横林镇", "横山桥镇", "雪堰镇",
					"前黄镇", "礼嘉镇", "嘉泽镇", "湟里镇", "经发区", "武进高新区","武进高新区北区", "西湖街道",
					"区属企业" } };

	/**
	 * Eight entries with the catch-all choice at index 0; areaFirstCode and areaSecond also have
	 * length 8, so index i here selects areaFirstCode[i] and areaSecond[i].
	 */
	String[] areaFirst = new String[] { "全部", "溧阳市", "金坛区", "武进区",
			"新北区", "天宁区", "钟楼区", "常州经开区" };

	/**
	 * Index 0 repeats the catch-all text rather than a code, so code handling must treat index 0
	 * apart; entries 1 to 7 are six-digit codes held as strings.
	 */
	String[] areaFirstCode = new String[] { "全部", "320481", "320482", "320483",
			"320403", "320402", "320404", "320405" };

	/**
	 * Row 0 holds a single empty string for the catch-all first-level choice, so any index above 0
	 * on that row throws ArrayIndexOutOfBoundsException. Every other row opens with its own
	 * catch-all entry, so real items begin at index 1.
	 */
	String[][] areaSecond = new String[][] {
			new String[] { "" },
			new String[] { "全部", "溧城镇", "埭头镇", "上黄镇", "戴埠镇", "天目湖镇", "别桥镇", "上兴镇",
					"竹箦镇", "南渡镇", "社渚镇", "经济开发区" },
			new String[] { "全部", "金城镇", "儒林镇", "尧塘镇", "直溪镇", "朱林镇", "薛埠镇", "开发区",
					"指前镇" },

			new String[] { "全部", "南夏墅街道", "湖塘镇", "牛塘镇", "洛阳镇", "遥观镇", "横林镇",
					"横山桥镇", "雪堰镇", "前黄镇", "礼嘉镇", "嘉泽镇", "湟里镇", "经发区", "武进高新区","武进高新区北区", "西湖街道", "区属企业" },
			new String[] { "全部", "河海街道", "三井街道", "龙虎塘街道", "春江镇", "孟河镇", "新桥镇",
					"薛家镇", "罗溪镇", "西夏墅镇", "奔牛镇" },
			new String[] { "全部", "雕庄街道", "青龙街道", "茶山街道", "红梅街道", "兰陵街道", "天宁街道",
					"郑陆镇" },
			new String[] { "全部", "五星街道", "永红街道", "西林街道", "南大街街道", "荷花池街道",
					"新闸街道", "北港街道（经济开发区）", "邹区镇" },
			new String[] { "全部", "戚墅堰街道", "丁堰街道", "潞城街道" }, };

	/**
	 * Seventeen entries: the catch-all at index 0, then sixteen categories; index i selects row i
	 * of suppliesSecond, which also has 17 rows.
	 */
	String[] suppliesFirst = new String[] { "全部", "工程机械类", "交通运输类",
			"防护用品类", "通讯类", "救生类", "消防器材类", "应急器具类", "医疗救护类", "环境监测类",
			"气象监测类", "社会安全类", "海上救援类", "危化救援类", "电力救援类", "防汛防台类", "其它" };

	/**
	 * Rows 0 and 16 hold only an empty string, so the catch-all and the last category offer no
	 * sub-items, while every other row begins with its own catch-all entry at index 0.
	 */
	String[][] suppliesSecond = new String[][] {
			new String[] { "" },
			new String[] { "全部", "汽车吊", "叉车", "装载机", "挖掘机", "推土机" },
			new String[] { "全部", "危化品槽罐车", "自卸车", "农用车", "大型客车", "中型客车", "运输船" },
			new String[] { "全部", "空气呼吸器", "防毒面具", "防护靴", "消防服", "防化服" },
			new String[] { "全部", "防暴型对讲机", "普通对讲机", "海事通讯设备", "喊话器" },
			new String[] { "全部", "救生衣", "救生圈", "救生艇" },
			new String[] { "全部", "消防车", "灭火器", "灭火弹", "消防登高云梯车" },
			new String[] { "全部", "危化品堵漏器具", "液压扩张器", "吸油机", "抽水机", "切割机",
					"破拆工具" },
			new String[] { "全部", "医疗救护车", "监测仪器", "医疗器械", "应急药品", "特种医疗救护装备" },
			new String[] { "全部", "环境监测车辆", "监测和分析仪器", "可燃气体浓度检测仪",
					"数字式粉尘测定仪", "多功能超声频谱仪" },
			new String[] { "全部", "气象监测车", "风速风向仪" },
			new String[] { "全部", "公安指挥车", "警车", "巡逻艇", "防护眼镜", "滤毒口罩", "警戒带" },
			new String[] { "全部", "海巡艇", "救生衣", "救生圈", "救生艇" },
			new String[] { "全部", "围油栏", "液体抽吸泵", "消拖轮", "有毒物资密封桶", "清污船",
					"下水道阻流袋", "集污袋", "便携式可燃气体报警仪", "工业毒气侦毒箱", "安全组合工具箱",
					"便携式五金工具组合", "吸油毡" },
			new String[] { "全部", "电力抢修车辆", "抢修器材工具" },
			new String[] { "全部", "黄沙", "水泥", "石子", "铁铲", "草包", "绳索" },
			new String[] { "" }, };

	/**
	 * 26 image names numbered 01 to 26; array1 has 26 labels, so array[i] and array1[i] form one
	 * pair.
	 */
	String[] array = new String[] { "fire01.jpg", "fire02.jpg", "fire03.jpg",
			"fire04.jpg", "fire05.jpg", "fire06.jpg", "fire07.jpg",
			"fire08.jpg", "fire09.jpg", "fire10.jpg", "fire11.jpg",
			"fire12.jpg", "fire13.jpg", "fire14.jpg", "fire15.jpg",
			"fire16.jpg", "fire17.jpg", "fire18.jpg", "fire19.jpg",
			"fire20.jpg", "fire21.jpg", "fire22.jpg", "fire23.jpg",
			"fire24.jpg", "fire25.jpg", "fire26.jpg" };

	String[] array1 = new String[] { "禁止吸烟", "禁止烟火", "禁止带火种",
			"禁止用水灭火", "禁止放易燃物", "禁止启动", "禁止合闸", "禁止转动", "禁止触摸",
			"禁止跨越", "禁止攀登", "禁止跳下", "禁止入内", "禁止停留", "禁止通行", "禁止靠近",
			"禁止乘人", "禁止堆放", "禁止抛物", "禁止戴手套", "禁止穿化纤衣服", "禁止穿带钉鞋",
			"禁止饮用", "易燃气体", "易燃液体", "易燃固体" };

	/**
	 * 28 image names paired by index with the 28 labels of array11.
	 */
	String[] array10 = new String[] { "yellow01.jpg", "yellow02.jpg",
			"yellow03.jpg", "yellow04.jpg", "yellow05.jpg", "yellow06.jpg",
			"yellow07.jpg", "yellow08.jpg", "yellow09.jpg", "yellow10.jpg",
			"yellow11.jpg", "yellow12.jpg", "yellow13.jpg", "yellow14.jpg",
			"yellow15.jpg", "yellow16.jpg", "yellow17.jpg", "yellow18.jpg",
			"yellow19.jpg", "yellow20.jpg", "yellow21.jpg", "yellow22.jpg",
			"yellow23.jpg", "yellow24.jpg", "yellow25.jpg", "yellow26.jpg",
			"yellow27.jpg", "yellow28.jpg" };

	String[] array11 = new String[] { "注意安全", "当心火灾", "当心爆炸", "当心腐蚀",
			"当心中毒", "当心感染", "当心触电", "当心电缆", "当心机械伤人", "当心伤手",
			"当心扎脚", "当心吊物", "当心坠落", "当心落物", "当心坑洞", "当心烫伤", "当心弧光",
			"当心塌方", "当心冒顶", "当心瓦斯", "当心电离辐射", "当心裂变物质", "当心激光",
			"当心微波", "当心车辆", "当心火车", "当心滑跌", "当心绊倒" };

	/**
	 * 12 image names paired by index with the 12 labels of array21.
	 */
	String[] array20 = new String[] { "blue01.jpg", "blue02.jpg", "blue03.jpg",
			"blue04.jpg", "blue05.jpg", "blue06.jpg", "blue07.jpg",
			"blue08.jpg", "blue09.jpg", "blue10.jpg", "blue11.jpg",
			"blue12.jpg" };

	String[] array21 = new String[] { "必须戴防护眼镜", "必须戴防毒面具", "必须戴防尘口罩",
			"必须戴护耳器", "必须戴安全帽", "必须戴防护帽", "必须戴防护手套", "必须穿防护鞋",
			"必须系安全带", "必须穿救生衣", "必须穿防护服", "必须加锁" };

	/**
	 * Four image names paired by index with array31.
	 */
	String[] array30 = new String[] { "green01.jpg", "green02.jpg",
			"green03.jpg", "green04.jpg" };

	/**
	 * Indexes 0 and 1 carry identical text, so a label does not identify a single image; pairing
	 * has to go by index.
	 */
	String[] array31 = new String[] { "紧急出口", "紧急出口", "可动火区", "避险处" };

	/**
	 * These nine names repeat the first nine entries of array, so the same files appear in two
	 * lists; fireText has the same length of 9.
	 */
	String[] fire = new String[] { "fire01.jpg", "fire02.jpg", "fire03.jpg",
			"fire04.jpg", "fire05.jpg", "fire06.jpg", "fire07.jpg",
			"fire08.jpg", "fire09.jpg" };

	/**
	 * Nine empty strings, one per entry of fire, keeping the pair equal in length while supplying
	 * no caption text.
	 */
	String[] fireText = new String[] { "", "", "", "", "", "", "", "", "" };

	/**
	 * electricity, gas, quake, wind, thunder, aid and produce each precede a Text array of equal
	 * length (5, 6, 2, 5, 6, 4 and 5), and every entry of those Text arrays is an empty string.
	 */
	String[] electricity = new String[] { "electricity01.jpg",
			"electricity02.jpg", "electricity03.jpg", "electricity04.jpg",
			"electricity05.jpg" };

	String[] electricityText = new String[] { "", "", "", "", "" };

	String[] gas = new String[] { "gas01.jpg", "gas02.jpg", "gas03.jpg",
			"gas04.jpg", "gas05.jpg", "gas06.jpg" };

	String[] gasText = new String[] { "", "", "", "", "", "" };
	String[] quake = new String[] { "quake01.jpg", "quake02.jpg" };

	String[] quakeText = new String[] { "", "" };

	String[] wind = new String[] { "wind01.jpg", "wind02.jpg", "wind03.jpg",
			"wind04.jpg", "wind05.jpg" };

	String[] windText = new String[] { "", "", "", "", "" };

	String[] thunder = new String[] { "thunder01.jpg", "thunder02.jpg",
			"thunder03.jpg", "thunder04.jpg", "thunder05.jpg", "thunder06.jpg" };

	String[] thunderText = new String[] { "", "", "", "", "", "" };

	String[] aid = new String[] { "aid01.jpg", "aid02.jpg", "aid03.jpg",
			"aid04.jpg" };

	String[] aidText = new String[] { "", "", "", "" };

	String[] produce = new String[] { "produce01.jpg", "produce02.jpg",
			"produce03.jpg", "produce04.jpg", "produce05.jpg" };

	String[] produceText = new String[] { "", "", "", "", "" };

	/**
	 * Nineteen names numbered 01 to 19, paired with the 19 labels of traffic01Text.
	 */
	String[] traffic01 = new String[] { "traffic01.jpg", "traffic02.jpg",
			"traffic03.jpg", "traffic04.jpg", "traffic05.jpg", "traffic06.jpg",
			"traffic07.jpg", "traffic08.jpg", "traffic09.jpg", "traffic10.jpg",
			"traffic11.jpg", "traffic12.jpg", "traffic13.jpg", "traffic14.jpg",
			"traffic15.jpg", "traffic16.jpg", "traffic17.jpg", "traffic18.jpg",
			"traffic19.jpg" };

	String[] traffic01Text = new String[] { "直行", "向左转弯", "向右转弯", "靠左侧道路行驶",
			"靠右侧道路行驶", "直行和左转弯", "直行和右转弯", "立交直行和左转弯行驶", "立交直行和右转弯行驶",
			"环岛行驶", "直行路", "允许掉头", "右转弯车道", "分向行驶车道", "会车先行", "人行横道",
			"机动车车道", "公交路线专用车道", "非机动车车道" };

	/**
	 * Numbering restarts at 21 and runs to 45, giving 25 names, so index i maps to file number 21
	 * + i (index 0 is traffic21.jpg, index 24 is traffic45.jpg); traffic02Text has 25 labels to
	 * match.
	 */
	String[] traffic02 = new String[] { "traffic21.jpg", "traffic22.jpg",
			"traffic23.jpg", "traffic24.jpg", "traffic25.jpg", "traffic26.jpg",
			"traffic27.jpg", "traffic28.jpg", "traffic29.jpg", "traffic30.jpg",
			"traffic31.jpg", "traffic32.jpg", "traffic33.jpg", "traffic34.jpg",
			"traffic35.jpg", "traffic36.jpg", "traffic37.jpg", "traffic38.jpg",
			"traffic39.jpg", "traffic40.jpg", "traffic41.jpg", "traffic42.jpg",
			"traffic43.jpg", "traffic44.jpg", "traffic45.jpg", };

	String[] traffic02Text = new String[] { "十字交叉", "T形交叉", "Y形交叉",
			"环形交叉", "向左急弯路", "向右急弯路", "反向弯路", "连续弯路", "上陡坡",
			"下陡坡", "两侧变窄", "窄桥", "右侧变窄", "左侧变窄", "双向交通", "注意行人",
			"注意儿童", "注意牲畜", "注意信号灯", "注意落石", "慢行", "事故易发路段", "施工",
			"注意危险", "注意非机动车" };

	/**
	 * 26 names from traffic50 to traffic75, so index i maps to file number 50 + i, for example
	 * index 25 is traffic75.jpg; traffic03Text has 26 labels, and the trailing comma adds no
	 * element.
	 */
	String[] traffic03 = new String[] { "traffic50.jpg", "traffic51.jpg",
			"traffic52.jpg", "traffic53.jpg", "traffic54.jpg", "traffic55.jpg",
			"traffic56.jpg", "traffic57.jpg", "traffic58.jpg", "traffic59.jpg",
			"traffic60.jpg", "traffic61.jpg", "traffic62.jpg", "traffic63.jpg",
			"traffic64.jpg", "traffic65.jpg", "traffic66.jpg", "traffic67.jpg",
			"traffic68.jpg", "traffic69.jpg", "traffic70.jpg", "traffic71.jpg",
			"traffic72.jpg", "traffic73.jpg", "traffic74.jpg", "traffic75.jpg", };

	String[] traffic03Text = new String[] { "禁止驶车", "禁止机动车通行",
			"禁止载货汽车同行", "禁止非机动车通行", "禁止行人通行", "禁止向左转弯", "禁止向右转弯",
			"禁止向左向右转弯", "禁止直行和向左转弯", "禁止直行和向右转弯", "禁止某两种车通行",
			"禁止二轮摩托车通行", "禁止人力货运三轮车通行", "禁止小型客车通行", "禁止骑自行车下坡",
			"禁止骑自行车上坡", "禁止直行", "禁止掉头", "会车让行", "禁止超车", "停车让行",
			"解除禁止超车", "禁止车辆临时或长时间停放", "禁止车辆长时间停放", "停车检查", "禁止鸣喇叭" };

	/**
	 * Six group names, one per row of yjChildGroup in the order given by the inline markers there.
	 */
	String[] yjGroup = new String[] { "化工专家组", "冶金专家组", "机 械 专 家 组",
			"电气专家组", "电力专家组", "综合专家组" };
	/**
	 * Each entry is one comma-separated record of four fields: an identifier, an organisation, a
	 * role and a specialty; row sizes are 15, 16, 10, 11, 5 and 18. Fields listing several items
	 * join them with the ideographic enumeration mark rather than a comma, so splitting on a comma
	 * still yields four fields; one record ends in a trailing comma, which String.split with the
	 * default limit drops.
	 */
	String[][] yjChildGroup = new String[][] {
			/* 化工专家组 */new String[] {
					"专家01,原罗地亚-恒昌,技术科长,安全评价",
					"专家02,沙洲工学院,副教授,安全评价",
					"专家03,原京港安环技术咨询,高级工程师,安全评价",
					"专家04,原市科技局,高级工程师,化工工艺",
					"专家05,华昌化工股份,教授级高工,化工工艺、设备",
					"专家06,原恒昌化工有限公司,科长,化工设备",
					"专家07,原华昌集团公司,副总经理,化工工艺、安全管理",
					"专家08,江苏省特检院张家港分院原锅检所,所长,化工设备",
					"专家09,华昌化工股份,副总工程师,化工工艺",
					"专家10,苏化集团公司,总经理,化工工艺、安全管理",
					"专家11,苏化集团氯碱厂,厂长,化工工艺",
					"专家12,双狮精细化工,总经理,化工工艺、安全管理",
					"专家13,东华能源股份有限公司,副总经理,液体化工仓储",
					"专家14,雪佛龙菲利普斯,EHS主管,工业气体",
					"专家15,长江国际,安全经理,液体化工仓储" },
			/* 冶金专家组 */new String[] {
					"专家16,江苏沙钢集团有限公司,钢板总厂厂长,轧钢",
					"专家17,江苏沙钢集团有限公司,副总经理、副总工程师,炼钢、炼铁",
					"专家18,江苏永钢集团有限公司,炼钢厂厂长,冶金安全生产管理",
					"专家19,江苏沙钢集团有限公司华盛炼铁总厂,常务副厂长,炼铁",
					"专家20,江苏沙钢集团有限公司宏发炼钢连铸厂,副处长,炼钢",
					"专家21,江苏永钢集团有限公司,技术处处长,炼钢、炼铁、轧钢",
					"专家22,江苏沙钢集团有限公司,动力设备环保处副处长,轧钢",
					"专家23,江苏沙钢集团有限公司,设备环保处处长助理,煤气、制氧热电能源介质",
					"专家24,江苏永钢集团有限公司,煤气防护站站长助理,煤气",
					"专家25,江苏沙钢集团有限公司,安全生产处,煤气",
					"专家26,江苏沙钢集团有限公司,制氧分厂生产科长,制氧",
					"专家27,沙钢集团有限公司,宏发焦化厂化产车间主任,焦化、煤化工",
					"专家28,江苏沙钢集团有限公司,焦化厂车间主任,焦化",
					"专家29,江苏沙钢集团有限公司,机动处副处长,冶金设备管理",
					"专家30,张家港联合铜业有限公司,车间主任,有色冶金",
					"专家31,张家港联合铜业有限公司,车间主任,有色冶金机械" },
			/* 机械专家组 */new String[] {
					"专家32,原张家港劳动保障局,劳动保护监察科科长 退休,机械",
					"专家33,江苏金鹿集团有限公司,总工程师,机械",
					"专家34,原乡镇工业局,安全生产科科长  退休,机械",
					"专家35,张家港长力机械有限公司,技术中心主任,机械",
					"专家36,张家港华汇特种玻璃有限公司,设计研究院设备负责人,建材设备管理",
					"专家37,江苏澳洋纺织实业有限公司,设备科科长,纺织设备管理",
					"专家38,江苏沙钢集团有限公司,钢板总厂副厂长,液压",
					"专家39,张家港圣汇气体化工装备有限公司,总工程师,化工设备与机械",
					"专家40,张家港圣汇气体化工装备有限公司,生产部经理,焊接",
					"专家41,沙洲工学院,金工实习厂厂长,机械" },
			/* 电气专家组 */new String[] {
					"专家42,人力资源和社会保障局,职业指导培训中心主任,电气自动化",
					"专家43,江苏沙钢集团有限公司,宏发炼钢厂设备管理科副科长,电气自动化",
					"专家44,江苏沙钢集团有限公司,钢板总厂热卷板一车间车间主任,电气自动化",
					"专家45,江苏沙钢集团有限公司,华盛炼铁总厂设备科副科长,电气自动化",
					"专家46,江苏华尔润集团设计研究院,电气设计工程师,电气自动化",
					"专家47,张家港恩斯克精密机械有限公司,生产技术科电气科长,电气自动化",
					"专家48,张家港市欣欣化纤有限公司,电仪室主任,电气自动化",
					"专家49,江苏永钢集团有限公司,机动处高压科科长助理,电气自动化",
					"专家50,江苏永钢集团有限公司,机动处动力科科长,电气自动化",
					"专家51,张家港保税区长乐物业管理有限公司,首席技师,电气自动化",
					"专家52,张家港合力毛绒有限公司,不明,维修电工" },
			/* 电力专家组 */new String[] {
					"专家53,张家港市供电公司,总工程师,电力系统",
					"专家54,张家港沙洲电力有限公司,安全监察部安全专工,热电厂安全管理",
					"专家55,张家港华兴电力有限公司,设备管理部副主任,汽机维护",
					"专家56,张家港保税区长源热电有限公司,生产部锅炉操作工,锅炉",
					"专家57,张家港市供电公司,生产技术部主任,电气工程" },
			/* 综合专家组 */new String[] {
					"专家58,张家港市建筑业管理处,不明,建筑安全综合管理,",
					"专家59,张家港海事局,不明,船舶工程",
					"专家60,张家港港务集团有限公司,不明,港口管理",
					"专家61,张家港市水利局,不明,水利工程管理",
					"专家62,张家港市气象局,不明,气象预测",
					"专家63,张家港市植保植检站,不明,植物保护",
					"专家64,张家港市动物卫生监督所,不明,动物疫情处置",
					"专家65,张家港市环境监测站,不明,环境监测",
					"专家66,江苏省中油泰富石油集团有限公司,不明,石油储运工程管理",
					"专家67,张家港市电信局,不明,通讯技术",
					"专家68,张家港市疾控中心,不明,传染病防控",
					"专家69,张家港市卫生监督所,不明,职业中毒处置",
					"专家70,张家港市给排水公司,不明,给排水工程",
					"专家71,市疾控中心,职卫科长,职业卫生",
					"专家72,江苏金厦建设集团,不明,建筑机械安全",
					"专家73,江苏港通路桥集团公司,不明,路桥工程管理",
					"专家74,张家港港华燃气有限公司,不明,微机应用",
					"专家75,张家港市公安消防大队,不明,消防安全管理", }, };

}
