/*
 * Maps numeric region codes to Chinese place names for display. A static block fills two lookup
 * tables once, when the class is first initialized, so every entry is in place before either
 * lookup can run. One table is keyed by a province-level code; the other is keyed by a combined
 * code that packs a province code and a city code together. getCityName builds that combined key
 * as province * 100 + city, so callers pass the same province code to both methods and a city code
 * below 100 to the second. Both lookups return null for any code not loaded here, and the shown
 * code never writes to either table outside the static block.
 */
package com.sina.weibosdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 行政区地名
 */
class AdminRegionNames {
    /**
     * Province-level code to name. Keys are Integer objects autoboxed from the int literals in the
     * static block, which is why the boxed int argument in getProvinceName finds them by equals.
     * Because the map is declared with a raw type, each value has to be cast back to String when
     * read.
     */
    private static Map provinceNames = new HashMap();
    /**
     * Combined code to name, keyed by province * 100 + city. Every key begins with the digits of a
     * province code loaded in provinceNames: 3401 is province 34 with city 1, and 40001 is
     * province 400 with city 1. Keys from different provinces cannot collide as long as the city
     * part stays below 100.
     */
    private static Map cityNames = new HashMap();

    static {
        // 安徽
        provinceNames.put(34, "安徽");

        // City entries are put in groups that follow each province, but the two maps are
        // independent, so the order of puts only matters within one map. Each key is put once; a
        // repeated put would replace the earlier name, because HashMap.put overwrites. Here city
        // part 9 is absent, so getCityName(34, 9) yields null while getCityName(34, 10) yields 黄山.
        cityNames.put(3401, "合肥");
        cityNames.put(3402, "芜湖");
        cityNames.put(3403, "蚌埠");
        cityNames.put(3404, "淮南");
        cityNames.put(3405, "马鞍山");
        cityNames.put(3406, "淮北");
        cityNames.put(3407, "铜陵");
        cityNames.put(3408, "安庆");
        cityNames.put(3410, "黄山");
        cityNames.put(3411, "滁州");
        cityNames.put(3412, "阜阳");
        cityNames.put(3413, "宿州");
        cityNames.put(3414, "巢湖");
        cityNames.put(3415, "六安");
        cityNames.put(3416, "亳州");
        cityNames.put(3417, "池州");
        cityNames.put(3418, "宣城");

        // 北京
        provinceNames.put(11, "北京");

        // City parts here are not a dense range: 10 is skipped and the list jumps from 17 to 28. A
        // caller cannot enumerate a province by looping from 1 to a count; only the codes put here
        // resolve.
        cityNames.put(1101, "东城区");
        cityNames.put(1102, "西城区");
        cityNames.put(1103, "崇文区");
        cityNames.put(1104, "宣武区");
        cityNames.put(1105, "朝阳区");
        cityNames.put(1106, "丰台区");
        cityNames.put(1107, "石景山区");
        cityNames.put(1108, "海淀区");
        cityNames.put(1109, "门头沟区");
        cityNames.put(1111, "房山区");
        cityNames.put(1112, "通州区");
        cityNames.put(1113, "顺义区");
        cityNames.put(1114, "昌平区");
        cityNames.put(1115, "大兴区");
        cityNames.put(1116, "怀柔区");
        cityNames.put(1117, "平谷区");
        cityNames.put(1128, "密云县");
        cityNames.put(1129, "延庆县");

        // 重庆
        provinceNames.put(50, "重庆");

        // The longest group, with city parts running up to 84. They all stay below 100, so 5081 to
        // 5084 still belong to province 50 and do not reach 5101, which belongs to province 51.
        cityNames.put(5001, "万州区");
        cityNames.put(5002, "涪陵区");
        cityNames.put(5003, "渝中区");
        cityNames.put(5004, "大渡口区");
        cityNames.put(5005, "江北区");
        cityNames.put(5006, "沙坪坝区");
        cityNames.put(5007, "九龙坡区");
        cityNames.put(5008, "南岸区");
        cityNames.put(5009, "北碚区");
        cityNames.put(5010, "万盛区");
        cityNames.put(5011, "双桥区");
        cityNames.put(5012, "渝北区");
        cityNames.put(5013, "巴南区");
        cityNames.put(5014, "黔江区");
        cityNames.put(5015, "长寿区");
        cityNames.put(5022, "綦江县");
        cityNames.put(5023, "潼南县");
        cityNames.put(5024, "铜梁县");
        cityNames.put(5025, "大足县");
        cityNames.put(5026, "荣昌县");
        cityNames.put(5027, "璧山县");
        cityNames.put(5028, "梁平县");
        cityNames.put(5029, "城口县");
        cityNames.put(5030, "丰都县");
        cityNames.put(5031, "垫江县");
        cityNames.put(5032, "武隆县");
        cityNames.put(5033, "忠县");
        cityNames.put(5034, "开县");
        cityNames.put(5035, "云阳县");
        cityNames.put(5036, "奉节县");
        cityNames.put(5037, "巫山县");
        cityNames.put(5038, "巫溪县");
        cityNames.put(5040, "石柱土家族自治县");
        cityNames.put(5041, "秀山土家族苗族自治县");
        cityNames.put(5042, "酉阳土家族苗族自治县");
        cityNames.put(5043, "彭水苗族土家族自治县");
        cityNames.put(5081, "江津市");
        cityNames.put(5082, "合川市");
        cityNames.put(5083, "永川市");
        cityNames.put(5084, "南川市");

        // 福建
        provinceNames.put(35, "福建");

        cityNames.put(3501, "福州");
        cityNames.put(3502, "厦门");
        cityNames.put(3503, "莆田");
        cityNames.put(3504, "三明");
        cityNames.put(3505, "泉州");
        cityNames.put(3506, "漳州");
        cityNames.put(3507, "南平");
        cityNames.put(3508, "龙岩");
        cityNames.put(3509, "宁德");

        // 甘肃
        provinceNames.put(62, "甘肃");

        // City parts above 20 are looked up the same way as low ones: getCityName(62, 24) computes
        // 62 * 100 + 24 = 6224 and returns 定西.
        cityNames.put(6201, "兰州");
        cityNames.put(6202, "嘉峪关");
        cityNames.put(6203, "金昌");
        cityNames.put(6204, "白银");
        cityNames.put(6205, "天水");
        cityNames.put(6206, "武威");
        cityNames.put(6207, "张掖");
        cityNames.put(6208, "平凉");
        cityNames.put(6209, "酒泉");
        cityNames.put(6210, "庆阳");
        cityNames.put(6224, "定西");
        cityNames.put(6226, "陇南");
        cityNames.put(6229, "临夏");
        cityNames.put(6230, "甘南");

        // 广东
        provinceNames.put(44, "广东");

        // The jump from 4420 to 4451 is only a gap in the city parts; getCityName(44, 21) through
        // getCityName(44, 50) all return null.
        cityNames.put(4401, "广州");
        cityNames.put(4402, "韶关");
        cityNames.put(4403, "深圳");
        cityNames.put(4404, "珠海");
        cityNames.put(4405, "汕头");
        cityNames.put(4406, "佛山");
        cityNames.put(4407, "江门");
        cityNames.put(4408, "湛江");
        cityNames.put(4409, "茂名");
        cityNames.put(4412, "肇庆");
        cityNames.put(4413, "惠州");
        cityNames.put(4414, "梅州");
        cityNames.put(4415, "汕尾");
        cityNames.put(4416, "河源");
        cityNames.put(4417, "阳江");
        cityNames.put(4418, "清远");
        cityNames.put(4419, "东莞");
        cityNames.put(4420, "中山");
        cityNames.put(4451, "潮州");
        cityNames.put(4452, "揭阳");
        cityNames.put(4453, "云浮");

        // 广西
        provinceNames.put(45, "广西");

        // 4521 and 4522 hold the same strings as 4501 and 4502. Two different city codes under
        // province 45 therefore return equal names, so a name alone cannot be mapped back to one
        // code.
        cityNames.put(4501, "南宁");
        cityNames.put(4502, "柳州");
        cityNames.put(4503, "桂林");
        cityNames.put(4504, "梧州");
        cityNames.put(4505, "北海");
        cityNames.put(4506, "防城港");
        cityNames.put(4507, "钦州");
        cityNames.put(4508, "贵港");
        cityNames.put(4509, "玉林");
        cityNames.put(4510, "百色");
        cityNames.put(4511, "贺州");
        cityNames.put(4512, "河池");
        cityNames.put(4521, "南宁");
        cityNames.put(4522, "柳州");

        // 贵州
        provinceNames.put(52, "贵州");

        cityNames.put(5201, "贵阳");
        cityNames.put(5202, "六盘水");
        cityNames.put(5203, "遵义");
        cityNames.put(5204, "安顺");
        cityNames.put(5222, "铜仁");
        cityNames.put(5223, "黔西南");
        cityNames.put(5224, "毕节");
        cityNames.put(5226, "黔东南");
        cityNames.put(5227, "黔南");

        // 海南
        provinceNames.put(46, "海南");

        // 4690 maps to the catch-all label 其他. The same string is used for 7190 and 40016, and as
        // the province name for code 100.
        cityNames.put(4601, "海口");
        cityNames.put(4602, "三亚");
        cityNames.put(4690, "其他");

        // 河北
        provinceNames.put(13, "河北");

        cityNames.put(1301, "石家庄");
        cityNames.put(1302, "唐山");
        cityNames.put(1303, "秦皇岛");
        cityNames.put(1304, "邯郸");
        cityNames.put(1305, "邢台");
        cityNames.put(1306, "保定");
        cityNames.put(1307, "张家口");
        cityNames.put(1308, "承德");
        cityNames.put(1309, "沧州");
        cityNames.put(1310, "廊坊");
        cityNames.put(1311, "衡水");

        // 黑龙江
        provinceNames.put(23, "黑龙江");

        cityNames.put(2301, "哈尔滨");
        cityNames.put(2302, "齐齐哈尔");
        cityNames.put(2303, "鸡西");
        cityNames.put(2304, "鹤岗");
        cityNames.put(2305, "双鸭山");
        cityNames.put(2306, "大庆");
        cityNames.put(2307, "伊春");
        cityNames.put(2308, "佳木斯");
        cityNames.put(2309, "七台河");
        cityNames.put(2310, "牡丹江");
        cityNames.put(2311, "黑河");
        cityNames.put(2312, "绥化");
        cityNames.put(2327, "大兴安岭");

        // 河南
        provinceNames.put(41, "河南");

        cityNames.put(4101, "郑州");
        cityNames.put(4102, "开封");
        cityNames.put(4103, "洛阳");
        cityNames.put(4104, "平顶山");
        cityNames.put(4105, "安阳");
        cityNames.put(4106, "鹤壁");
        cityNames.put(4107, "新乡");
        cityNames.put(4108, "焦作");
        cityNames.put(4109, "濮阳");
        cityNames.put(4110, "许昌");
        cityNames.put(4111, "漯河");
        cityNames.put(4112, "三门峡");
        cityNames.put(4113, "南阳");
        cityNames.put(4114, "商丘");
        cityNames.put(4115, "信阳");
        cityNames.put(4116, "周口");
        cityNames.put(4117, "驻马店");

        // 湖北
        provinceNames.put(42, "湖北");

        // City part 4 is never put, so getCityName(42, 4) returns null even though parts 3 and 5
        // resolve.
        cityNames.put(4201, "武汉");
        cityNames.put(4202, "黄石");
        cityNames.put(4203, "十堰");
        cityNames.put(4205, "宜昌");
        cityNames.put(4206, "襄樊");
        cityNames.put(4207, "鄂州");
        cityNames.put(4208, "荆门");
        cityNames.put(4209, "孝感");
        cityNames.put(4210, "荆州");
        cityNames.put(4211, "黄冈");
        cityNames.put(4212, "咸宁");
        cityNames.put(4213, "随州");
        cityNames.put(4228, "恩施土家族苗族自治州");

        // 湖南
        provinceNames.put(43, "湖南");

        cityNames.put(4301, "长沙");
        cityNames.put(4302, "株洲");
        cityNames.put(4303, "湘潭");
        cityNames.put(4304, "衡阳");
        cityNames.put(4305, "邵阳");
        cityNames.put(4306, "岳阳");
        cityNames.put(4307, "常德");
        cityNames.put(4308, "张家界");
        cityNames.put(4309, "益阳");
        cityNames.put(4310, "郴州");
        cityNames.put(4311, "永州");
        cityNames.put(4312, "怀化");
        cityNames.put(4313, "娄底");
        cityNames.put(4331, "湘西土家族苗族自治州");

        // 内蒙古
        provinceNames.put(15, "内蒙古");

        cityNames.put(1501, "呼和浩特");
        cityNames.put(1502, "包头");
        cityNames.put(1503, "乌海");
        cityNames.put(1504, "赤峰");
        cityNames.put(1505, "通辽");
        cityNames.put(1506, "鄂尔多斯");
        cityNames.put(1507, "呼伦贝尔");
        cityNames.put(1522, "兴安盟");
        cityNames.put(1525, "锡林郭勒盟");
        cityNames.put(1526, "乌兰察布盟");
        cityNames.put(1528, "巴彦淖尔盟");
        cityNames.put(1529, "阿拉善盟");

        // 江苏
        provinceNames.put(32, "江苏");

        cityNames.put(3201, "南京");
        cityNames.put(3202, "无锡");
        cityNames.put(3203, "徐州");
        cityNames.put(3204, "常州");
        cityNames.put(3205, "苏州");
        cityNames.put(3206, "南通");
        cityNames.put(3207, "连云港");
        cityNames.put(3208, "淮安");
        cityNames.put(3209, "盐城");
        cityNames.put(3210, "扬州");
        cityNames.put(3211, "镇江");
        cityNames.put(3212, "泰州");
        cityNames.put(3213, "宿迁");

        // 江西
        provinceNames.put(36, "江西");

        cityNames.put(3601, "南昌");
        cityNames.put(3602, "景德镇");
        cityNames.put(3603, "萍乡");
        cityNames.put(3604, "九江");
        cityNames.put(3605, "新余");
        cityNames.put(3606, "鹰潭");
        cityNames.put(3607, "赣州");
        cityNames.put(3608, "吉安");
        cityNames.put(3609, "宜春");
        cityNames.put(3610, "抚州");
        cityNames.put(3611, "上饶");

        // 吉林
        provinceNames.put(22, "吉林");

        cityNames.put(2201, "长春");
        // 2202 carries the same string as the province name for 22, so getProvinceName(22) and
        // getCityName(22, 2) return equal values.
        cityNames.put(2202, "吉林");
        cityNames.put(2203, "四平");
        cityNames.put(2204, "辽源");
        cityNames.put(2205, "通化");
        cityNames.put(2206, "白山");
        cityNames.put(2207, "松原");
        cityNames.put(2208, "白城");
        cityNames.put(2224, "延边朝鲜族自治州");

        // 辽宁
        provinceNames.put(21, "辽宁");

        cityNames.put(2101, "沈阳");
        cityNames.put(2102, "大连");
        cityNames.put(2103, "鞍山");
        cityNames.put(2104, "抚顺");
        cityNames.put(2105, "本溪");
        cityNames.put(2106, "丹东");
        cityNames.put(2107, "锦州");
        cityNames.put(2108, "营口");
        cityNames.put(2109, "阜新");
        cityNames.put(2110, "辽阳");
        cityNames.put(2111, "盘锦");
        cityNames.put(2112, "铁岭");
        cityNames.put(2113, "朝阳");
        cityNames.put(2114, "葫芦岛");

        // 宁夏
        provinceNames.put(64, "宁夏");

        cityNames.put(6401, "银川");
        cityNames.put(6402, "石嘴山");
        cityNames.put(6403, "吴忠");
        cityNames.put(6404, "固原");

        // 青海
        provinceNames.put(63, "青海");

        cityNames.put(6301, "西宁");
        cityNames.put(6321, "海东");
        cityNames.put(6322, "海北");
        cityNames.put(6323, "黄南");
        // The name stored under 6325 equals the province name of code 46. They live under
        // different keys in different maps, so neither lookup is affected by the other.
        cityNames.put(6325, "海南");
        cityNames.put(6326, "果洛");
        cityNames.put(6327, "玉树");
        cityNames.put(6328, "海西");

        // 山西
        provinceNames.put(14, "山西");

        cityNames.put(1401, "太原");
        cityNames.put(1402, "大同");
        cityNames.put(1403, "阳泉");
        cityNames.put(1404, "长治");
        cityNames.put(1405, "晋城");
        cityNames.put(1406, "朔州");
        cityNames.put(1407, "晋中");
        cityNames.put(1408, "运城");
        cityNames.put(1409, "忻州");
        cityNames.put(1410, "临汾");
        cityNames.put(1423, "吕梁");

        // 山东
        provinceNames.put(37, "山东");

        cityNames.put(3701, "济南");
        cityNames.put(3702, "青岛");
        cityNames.put(3703, "淄博");
        cityNames.put(3704, "枣庄");
        cityNames.put(3705, "东营");
        cityNames.put(3706, "烟台");
        cityNames.put(3707, "潍坊");
        cityNames.put(3708, "济宁");
        cityNames.put(3709, "泰安");
        cityNames.put(3710, "威海");
        cityNames.put(3711, "日照");
        cityNames.put(3712, "莱芜");
        cityNames.put(3713, "临沂");
        cityNames.put(3714, "德州");
        cityNames.put(3715, "聊城");
        cityNames.put(3716, "滨州");
        cityNames.put(3717, "菏泽");

        // 上海
        provinceNames.put(31, "上海");

        // City part 2 is absent, so getCityName(31, 2) returns null, while (31, 1) returns 黄浦区 and
        // (31, 3) returns 卢湾区.
        cityNames.put(3101, "黄浦区");
        cityNames.put(3103, "卢湾区");
        cityNames.put(3104, "徐汇区");
        cityNames.put(3105, "长宁区");
        cityNames.put(3106, "静安区");
        cityNames.put(3107, "普陀区");
        cityNames.put(3108, "闸北区");
        cityNames.put(3109, "虹口区");
        cityNames.put(3110, "杨浦区");
        cityNames.put(3112, "闵行区");
        cityNames.put(3113, "宝山区");
        cityNames.put(3114, "嘉定区");
        cityNames.put(3115, "浦东新区");
        cityNames.put(3116, "金山区");
        cityNames.put(3117, "松江区");
        cityNames.put(3118, "青浦区");
        cityNames.put(3119, "南汇区");
        cityNames.put(3120, "奉贤区");
        cityNames.put(3130, "崇明县");

        // 四川
        provinceNames.put(51, "四川");

        // 5102 is not loaded, so getCityName(51, 2) returns null even though parts 1 and 3 are
        // present.
        cityNames.put(5101, "成都");
        cityNames.put(5103, "自贡");
        cityNames.put(5104, "攀枝花");
        cityNames.put(5105, "泸州");
        cityNames.put(5106, "德阳");
        cityNames.put(5107, "绵阳");
        cityNames.put(5108, "广元");
        cityNames.put(5109, "遂宁");
        cityNames.put(5110, "内江");
        cityNames.put(5111, "乐山");
        cityNames.put(5113, "南充");
        cityNames.put(5114, "眉山");
        cityNames.put(5115, "宜宾");
        cityNames.put(5116, "广安");
        cityNames.put(5117, "达州");
        cityNames.put(5118, "雅安");
        cityNames.put(5119, "巴中");
        cityNames.put(5120, "资阳");
        cityNames.put(5132, "阿坝");
        cityNames.put(5133, "甘孜");
        cityNames.put(5134, "凉山");

        // 天津
        provinceNames.put(12, "天津");

        // Like the other directly governed groups above, these entries are districts and counties
        // stored under the same combined-key scheme as prefecture-level cities; the lookup makes
        // no distinction between them.
        cityNames.put(1201, "和平区");
        cityNames.put(1202, "河东区");
        cityNames.put(1203, "河西区");
        cityNames.put(1204, "南开区");
        cityNames.put(1205, "河北区");
        cityNames.put(1206, "红桥区");
        cityNames.put(1207, "塘沽区");
        cityNames.put(1208, "汉沽区");
        cityNames.put(1209, "大港区");
        cityNames.put(1210, "东丽区");
        cityNames.put(1211, "西青区");
        cityNames.put(1212, "津南区");
        cityNames.put(1213, "北辰区");
        cityNames.put(1214, "武清区");
        cityNames.put(1215, "宝坻区");
        cityNames.put(1221, "宁河县");
        cityNames.put(1223, "静海县");
        cityNames.put(1225, "蓟县");

        // 西藏
        provinceNames.put(54, "西藏");

        cityNames.put(5401, "拉萨");
        cityNames.put(5421, "昌都");
        cityNames.put(5422, "山南");
        cityNames.put(5423, "日喀则");
        cityNames.put(5424, "那曲");
        cityNames.put(5425, "阿里");
        cityNames.put(5426, "林芝");

        // 新疆
        provinceNames.put(65, "新疆");

        cityNames.put(6501, "乌鲁木齐");
        cityNames.put(6502, "克拉玛依");
        cityNames.put(6521, "吐鲁番");
        cityNames.put(6522, "哈密");
        cityNames.put(6523, "昌吉");
        cityNames.put(6527, "博尔塔拉");
        cityNames.put(6528, "巴音郭楞");
        cityNames.put(6529, "阿克苏");
        cityNames.put(6530, "克孜勒苏");
        cityNames.put(6531, "喀什");
        cityNames.put(6532, "和田");
        cityNames.put(6540, "伊犁");
        cityNames.put(6542, "塔城");
        cityNames.put(6543, "阿勒泰");

        // 云南
        provinceNames.put(53, "云南");

        cityNames.put(5301, "昆明");
        cityNames.put(5303, "曲靖");
        cityNames.put(5304, "玉溪");
        cityNames.put(5305, "保山");
        cityNames.put(5306, "昭通");
        cityNames.put(5323, "楚雄");
        cityNames.put(5325, "红河");
        cityNames.put(5326, "文山");
        cityNames.put(5327, "思茅");
        cityNames.put(5328, "西双版纳");
        cityNames.put(5329, "大理");
        cityNames.put(5331, "德宏");
        cityNames.put(5332, "丽江");
        cityNames.put(5333, "怒江");
        cityNames.put(5334, "迪庆");
        cityNames.put(5335, "临沧");

        // 浙江
        provinceNames.put(33, "浙江");

        cityNames.put(3301, "杭州");
        cityNames.put(3302, "宁波");
        cityNames.put(3303, "温州");
        cityNames.put(3304, "嘉兴");
        cityNames.put(3305, "湖州");
        cityNames.put(3306, "绍兴");
        cityNames.put(3307, "金华");
        cityNames.put(3308, "衢州");
        cityNames.put(3309, "舟山");
        cityNames.put(3310, "台州");
        cityNames.put(3311, "丽水");

        // 陕西
        provinceNames.put(61, "陕西");

        cityNames.put(6101, "西安");
        cityNames.put(6102, "铜川");
        cityNames.put(6103, "宝鸡");
        cityNames.put(6104, "咸阳");
        cityNames.put(6105, "渭南");
        cityNames.put(6106, "延安");
        cityNames.put(6107, "汉中");
        cityNames.put(6108, "榆林");
        cityNames.put(6109, "安康");
        cityNames.put(6110, "商洛");

        // 台湾
        provinceNames.put(71, "台湾");

        // Only two named entries plus the catch-all 7190, so getCityName(71, c) returns null for
        // every other c.
        cityNames.put(7101, "台北");
        cityNames.put(7102, "高雄");
        cityNames.put(7190, "其他");

        // 香港
        provinceNames.put(81, "香港");

        // Single-entry group whose city name repeats the province name: getCityName(81, 1)
        // computes 8101 and returns 香港, the same string as getProvinceName(81).
        cityNames.put(8101, "香港");

        // 澳门
        provinceNames.put(82, "澳门");

        cityNames.put(8201, "澳门");

        // 海外
        provinceNames.put(400, "海外");

        // This group uses the three-digit province code 400, and the packing still holds: 400 *
        // 100 + 1 = 40001. City parts run from 1 to 16, with 16 as the catch-all. Keys from 40000
        // to 40099 cannot overlap a two-digit province's range, which ends at 9999.
        cityNames.put(40001, "美国");
        cityNames.put(40002, "英国");
        cityNames.put(40003, "法国");
        cityNames.put(40004, "俄罗斯");
        cityNames.put(40005, "加拿大");
        cityNames.put(40006, "巴西");
        cityNames.put(40007, "澳大利亚");
        cityNames.put(40008, "印尼");
        cityNames.put(40009, "泰国");
        cityNames.put(40010, "马来西亚");
        cityNames.put(40011, "新加坡");
        cityNames.put(40012, "菲律宾");
        cityNames.put(40013, "越南");
        cityNames.put(40014, "印度");
        cityNames.put(40015, "日本");
        cityNames.put(40016, "其他");

        // Province 100 has a name, but no city keys from 10000 to 10099 are put. getCityName(100,
        // c) therefore returns null for every c from 0 to 99.
        provinceNames.put(100, "其他");
        // Code 10000 maps to a one-space string rather than being absent. getProvinceName(10000)
        // therefore returns a non-null value that prints as blank. Its combined city keys would
        // start at 1000000, and none are loaded.
        provinceNames.put(10000, " ");
    }

    /**
     * Private constructor. All state and methods are static, so the class is never instantiated;
     * together with package-private access, it is reachable only through the two static lookups
     * inside com.sina.weibosdk.
     */
    private AdminRegionNames() {
    }

    /**
     * 获取省级行政区地名
     *
     * @param province 省级行政区代码
     * @return 地名
     */
    public static String getProvinceName(int province) {
        // Autoboxes province to Integer for the lookup. Returns null for any code not put in the
        // static block, for example 0, 10 or a combined city key such as 3401. The cast to String
        // cannot fail, because every value put is a String.
        return (String) provinceNames.get(province);
    }

    /**
     * 获取市级行政区地名
     *
     * @param province 省级行政区代码
     * @param city     市级行政区代码
     * @return 地名
     */
    public static String getCityName(int province, int city) {
        // Packs the two codes into one key: (44, 3) becomes 4403 and returns 深圳, and (400, 15)
        // becomes 40015 and returns 日本. The province is not checked against provinceNames, and a
        // city part of 100 or more reaches into another province's range: (33, 101) becomes 3401
        // and returns 合肥. Missing or negative parts give null unless the arithmetic lands on a
        // loaded key, and very large inputs wrap around in int arithmetic before the lookup.
        return (String) cityNames.get(province * 100 + city);
    }
}
