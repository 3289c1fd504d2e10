/*
 * Static helpers shared across the SDK: stripping markup from a source description, choosing an
 * image MIME type from a file name, checking for, creating and deleting files, sending error and
 * debug messages to one shared logger, reading a device identifier, and turning numeric region
 * codes into Chinese place names. The file methods build on each other. The String overloads wrap
 * the path in a File and hand it to the File overloads, and mkfile reports its IOException through
 * loge. Region lookups go to the nested CityCode class, whose two maps are filled once in a static
 * block and only read afterwards.
 */
package com.sina.weibosdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sina.weibosdk.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Util
{
    /**
     * Single logger shared by loge and logd, so every error or debug line from these helpers goes
     * through it.
     */
    private static LogUtils log = LogUtils.creatLog();
    
    /**
     * Matches one tag-like run: a '<', then at least one character that is not '>', then '>'. It
     * is compiled once and reused, because a Pattern is immutable and getFormatSourceDesc makes a
     * new matcher on each call.
     */
    private static Pattern srcPattern = Pattern.compile("<[^>]+>");
    
    /**
     * The private constructor and all-static members mean Util is never instantiated.
     */
    private Util()
    {
        
    }
    
    /**
     * Removes every run matched by srcPattern and keeps the text between them, so "<a
     * href=\"u\">Android</a>" becomes "Android". Null or empty input is returned as given, so the
     * result can be null.
     */
    public static String getFormatSourceDesc(String src)
    {
        String ret = src;
        
        if (!TextUtils.isEmpty(src))
        {
            // The isEmpty check above keeps null away from matcher, which would throw. An unclosed
            // '<' with no later '>' stays in the text, and so does "<>", because the pattern needs
            // at least one character between the brackets.
            ret = srcPattern.matcher(src).replaceAll("");
        }
        
        return ret;
    }
    
    /**
     * 获取图片的ContentType
     * @param picName 图片名称
     * @return ContentType
     */
    public static String getImageContentType(String picName){
        
        // PNG is the default for any name that matches neither branch, including a name with no
        // extension.
        String fileType = "image/png";
        
        // Suffix matching is case-sensitive, so "a.JPG" yields "image/png". A null picName throws
        // NullPointerException here.
        if(picName.endsWith(".jpg") || picName.endsWith(".jpeg") ) 
        {
            fileType = "image/jpeg";
        }
        else if(picName.endsWith(".gif")) 
        {
            fileType = "image/gif";
        }
        return fileType;
    }
    /**
     * 验证文件是否存在.
     * @param path 文件路径
     * @return 如果存在,返回true,否则false
     */
    public static boolean checkFileExist(String path)
    {
        // A null path returns false before any File is built, because new File(null) would throw.
        boolean ret = (path != null);
        
        if (ret)
        {
            File file = new File(path);
            
            ret = checkFileExist(file);
        }
        
        return ret;
    }

     /**
     * 验证文件是否存在.
     * @param file 文件
     * @return 如果存在,返回true,否则false
     */
    public static boolean checkFileExist(File file)
    {
        // Same null guard as the String overload. exists() is true for directories as well as
        // files, so a directory path also gives true.
        boolean ret = (file != null);
        
        if (ret)
        {
            ret = file.exists();
        }
        
        return ret;
    }
    
    /**
     * 创建文件.
     * @param path 文件路径
     * @return 如果创建成功,返回true,否则false
     */
    public static boolean mkfile(String path)
    {
        boolean result = false;
        
        // Unlike checkFileExist, this overload has no null check. A null path throws
        // NullPointerException from the File constructor before mkfile(File) runs.
        File file = new File(path);
        
        result = mkfile(file);
        return result;
    }

     /**
      * Creates any missing parent directories, then the file itself. Returns true only when
      * createNewFile made a new file. An existing file, a failed mkdirs, a null argument or an
      * IOException all give false.
      */
     public static boolean mkfile(File file)
    {
        boolean result = false;
        if (file != null)
        {
            try
            {
                
                // getParentFile returns null when the path has no directory part, such as "a.txt".
                // That case goes straight to createNewFile in the else branch.
                File parentFile = file.getParentFile();
                
                if (parentFile != null)
                {
                    // exists() is tested first because mkdirs returns false when the directory is
                    // already there. Without that test, a file in an existing folder would never
                    // be created.
                    if (parentFile.exists() || parentFile.mkdirs())
                    {
                        result = file.createNewFile();
                    }
                }
                else
                {
                    result = file.createNewFile();
                }
            }
            catch (IOException e)
            {
                // The exception is logged, not rethrown, so callers only see the false result.
                loge(e.getMessage(), e);
            }
        }
        return result;
    }
    
    /**
     * Deletes each given file in order. A null array is ignored, but a null element throws
     * NullPointerException and stops the loop. The boolean from delete is not read, so a file that
     * cannot be removed is skipped without any report.
     */
    public static void delFile(File... files)
    {
        if (files != null)
        {
            for (File file : files)
            {
                file.delete();
            }
        }
    }
    
    /**
     * Error logging with a stack trace. mkfile passes the exception message in as the tag.
     */
    public static void loge(String tag, Throwable ex)
    {
        log.error(tag, ex);
    }

	/**
	 * Error logging of a plain message, without a throwable.
	 */
	public static void loge(String content) 
	{
		log.error(content);
	}

	/**
	 * Debug-level counterpart of loge, using the same shared logger.
	 */
	public static void logd(String content) 
	{
		log.debug(content);
	}
    
	/**
	 * Reads the MAC address of the current Wi-Fi connection through the WifiManager system
	 * service. getIValue uses it only when the telephony id is missing.
	 */
	public static String getMacAddress(Context context)
    {
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
	
	/**
	 * Returns the device id from TelephonyManager. It can be null, for example on a device without
	 * telephony, which is why getIValue checks it.
	 */
	public static String getImei(Context ctx){
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Picks one device identifier: the telephony id first, then the Wi-Fi MAC address when that is
	 * null or empty, then an empty string when both are missing. As a result it never returns
	 * null.
	 */
	public static String getIValue(Context ctx){
		String value = getImei(ctx);
		// TextUtils.isEmpty treats null and "" alike, so either one falls through to the next
		// source.
		if(TextUtils.isEmpty(value)){
			value = getMacAddress(ctx);
			if(TextUtils.isEmpty(value)){
				value = "";
			}
		}
		return value;
		
	}

	/**
	 * Thin wrapper that gives callers outside Util access to the private CityCode province table.
	 */
	public static String getProvinceName(int province){
		return CityCode.getProvinceName(province);
	}

	/**
	 * Thin wrapper over CityCode.getCityName. It takes the province and city codes separately, not
	 * the combined key.
	 */
	public static String getCityName(int province, int city){
		return CityCode.getCityName(province, city);
	}


    
    /**
     * Private static holder of the region tables. The JVM initialises it, and so runs the static
     * block, on the first call to either lookup, not when Util itself is loaded.
     */
    static private class CityCode {
        
        /**
         * Province code to name, for example 34 to 安徽 and 400 to 海外.
         */
        private static Map<Integer, String> province = new HashMap<Integer, String>();
        
        /**
         * City key to name, where the key is province code * 100 + city code, for example 3401 for
         * province 34 and city 1. Both maps are written only in the static block below, so the
         * lookup methods only ever read them.
         */
        private static Map<Integer, String> city = new HashMap<Integer, String>();
        
        static {
 


// Each block puts one province and then its cities, whose keys start with that province code. The
// order of the put calls has no effect on lookups.
province.put(34, "安徽");
city.put(3401, "合肥");
city.put(3402, "芜湖");
city.put(3403, "蚌埠");
city.put(3404, "淮南");
city.put(3405, "马鞍山");
city.put(3406, "淮北");
city.put(3407, "铜陵");
city.put(3408, "安庆");
city.put(3410, "黄山");
city.put(3411, "滁州");
city.put(3412, "阜阳");
city.put(3413, "宿州");
city.put(3414, "巢湖");
city.put(3415, "六安");
city.put(3416, "亳州");
city.put(3417, "池州");
city.put(3418, "宣城");

province.put(11, "北京");
city.put(1101, "东城区");
city.put(1102, "西城区");
city.put(1103, "崇文区");
city.put(1104, "宣武区");
city.put(1105, "朝阳区");
city.put(1106, "丰台区");
city.put(1107, "石景山区");
city.put(1108, "海淀区");
city.put(1109, "门头沟区");
city.put(1111, "房山区");
city.put(1112, "通州区");
city.put(1113, "顺义区");
city.put(1114, "昌平区");
city.put(1115, "大兴区");
city.put(1116, "怀柔区");
city.put(1117, "平谷区");
city.put(1128, "密云县");
city.put(1129, "延庆县");

province.put(50, "重庆");
city.put(5001, "万州区");
city.put(5002, "涪陵区");
city.put(5003, "渝中区");
city.put(5004, "大渡口区");
city.put(5005, "江北区");
city.put(5006, "沙坪坝区");
city.put(5007, "九龙坡区");
city.put(5008, "南岸区");
city.put(5009, "北碚区");
city.put(5010, "万盛区");
city.put(5011, "双桥区");
city.put(5012, "渝北区");
city.put(5013, "巴南区");
city.put(5014, "黔江区");
city.put(5015, "长寿区");
city.put(5022, "綦江县");
city.put(5023, "潼南县");
city.put(5024, "铜梁县");
city.put(5025, "大足县");
city.put(5026, "荣昌县");
city.put(5027, "璧山县");
city.put(5028, "梁平县");
city.put(5029, "城口县");
city.put(5030, "丰都县");
city.put(5031, "垫江县");
city.put(5032, "武隆县");
city.put(5033, "忠县");
city.put(5034, "开县");
city.put(5035, "云阳县");
city.put(5036, "奉节县");
city.put(5037, "巫山县");
city.put(5038, "巫溪县");
city.put(5040, "石柱土家族自治县");
city.put(5041, "秀山土家族苗族自治县");
city.put(5042, "酉阳土家族苗族自治县");
city.put(5043, "彭水苗族土家族自治县");
city.put(5081, "江津市");
city.put(5082, "合川市");
city.put(5083, "永川市");
city.put(5084, "南川市");

 

province.put(35, "福建");
city.put(3501, "福州");
city.put(3502, "厦门");
city.put(3503, "莆田");
city.put(3504, "三明");
city.put(3505, "泉州");
city.put(3506, "漳州");
city.put(3507, "南平");
city.put(3508, "龙岩");
city.put(3509, "宁德");

province.put(62, "甘肃");
city.put(6201, "兰州");
city.put(6202, "嘉峪关");
city.put(6203, "金昌");
city.put(6204, "白银");
city.put(6205, "天水");
city.put(6206, "武威");
city.put(6207, "张掖");
city.put(6208, "平凉");
city.put(6209, "酒泉");
city.put(6210, "庆阳");
city.put(6224, "定西");
city.put(6226, "陇南");
city.put(6229, "临夏");
city.put(6230, "甘南");

province.put(44, "广东");
city.put(4401, "广州");
city.put(4402, "韶关");
city.put(4403, "深圳");
city.put(4404, "珠海");
city.put(4405, "汕头");
city.put(4406, "佛山");
city.put(4407, "江门");
city.put(4408, "湛江");
city.put(4409, "茂名");
city.put(4412, "肇庆");
city.put(4413, "惠州");
city.put(4414, "梅州");
city.put(4415, "汕尾");
city.put(4416, "河源");
city.put(4417, "阳江");
city.put(4418, "清远");
city.put(4419, "东莞");
city.put(4420, "中山");
city.put(4451, "潮州");
city.put(4452, "揭阳");
city.put(4453, "云浮");

province.put(45, "广西");
city.put(4501, "南宁");
city.put(4502, "柳州");
city.put(4503, "桂林");
city.put(4504, "梧州");
city.put(4505, "北海");
city.put(4506, "防城港");
city.put(4507, "钦州");
city.put(4508, "贵港");
city.put(4509, "玉林");
city.put(4510, "百色");
city.put(4511, "贺州");
city.put(4512, "河池");
// Keys 4521 and 4522 hold the same names as 4501 and 4502. Each key still maps to one name, so
// getCityName(45, 21) and getCityName(45, 1) both return 南宁.
city.put(4521, "南宁");
city.put(4522, "柳州");

province.put(52, "贵州");
city.put(5201, "贵阳");
city.put(5202, "六盘水");
city.put(5203, "遵义");
city.put(5204, "安顺");
city.put(5222, "铜仁");
city.put(5223, "黔西南");
city.put(5224, "毕节");
city.put(5226, "黔东南");
city.put(5227, "黔南");

province.put(46, "海南");
city.put(4601, "海口");
city.put(4602, "三亚");
// City code 90 under Hainan is a catch-all named 其他, and Taiwan uses 7190 the same way.
city.put(4690, "其他");

province.put(13, "河北");
city.put(1301, "石家庄");
city.put(1302, "唐山");
city.put(1303, "秦皇岛");
city.put(1304, "邯郸");
city.put(1305, "邢台");
city.put(1306, "保定");
city.put(1307, "张家口");
city.put(1308, "承德");
city.put(1309, "沧州");
city.put(1310, "廊坊");
city.put(1311, "衡水");

province.put(23, "黑龙江");
city.put(2301, "哈尔滨");
city.put(2302, "齐齐哈尔");
city.put(2303, "鸡西");
city.put(2304, "鹤岗");
city.put(2305, "双鸭山");
city.put(2306, "大庆");
city.put(2307, "伊春");
city.put(2308, "佳木斯");
city.put(2309, "七台河");
city.put(2310, "牡丹江");
city.put(2311, "黑河");
city.put(2312, "绥化");
city.put(2327, "大兴安岭");

province.put(41, "河南");
city.put(4101, "郑州");
city.put(4102, "开封");
city.put(4103, "洛阳");
city.put(4104, "平顶山");
city.put(4105, "安阳");
city.put(4106, "鹤壁");
city.put(4107, "新乡");
city.put(4108, "焦作");
city.put(4109, "濮阳");
city.put(4110, "许昌");
city.put(4111, "漯河");
city.put(4112, "三门峡");
city.put(4113, "南阳");
city.put(4114, "商丘");
city.put(4115, "信阳");
city.put(4116, "周口");
city.put(4117, "驻马店");

province.put(42, "湖北");
city.put(4201, "武汉");
city.put(4202, "黄石");
city.put(4203, "十堰");
city.put(4205, "宜昌");
city.put(4206, "襄樊");
city.put(4207, "鄂州");
city.put(4208, "荆门");
city.put(4209, "孝感");
city.put(4210, "荆州");
city.put(4211, "黄冈");
city.put(4212, "咸宁");
city.put(4213, "随州");
city.put(4228, "恩施土家族苗族自治州");

province.put(43, "湖南");
city.put(4301, "长沙");
city.put(4302, "株洲");
city.put(4303, "湘潭");
city.put(4304, "衡阳");
city.put(4305, "邵阳");
city.put(4306, "岳阳");
city.put(4307, "常德");
city.put(4308, "张家界");
city.put(4309, "益阳");
city.put(4310, "郴州");
city.put(4311, "永州");
city.put(4312, "怀化");
city.put(4313, "娄底");
city.put(4331, "湘西土家族苗族自治州");

province.put(15, "内蒙古");
city.put(1501, "呼和浩特");
city.put(1502, "包头");
city.put(1503, "乌海");
city.put(1504, "赤峰");
city.put(1505, "通辽");
city.put(1506, "鄂尔多斯");
city.put(1507, "呼伦贝尔");
city.put(1522, "兴安盟");
city.put(1525, "锡林郭勒盟");
city.put(1526, "乌兰察布盟");
city.put(1528, "巴彦淖尔盟");
city.put(1529, "阿拉善盟");

province.put(32, "江苏");
city.put(3201, "南京");
city.put(3202, "无锡");
city.put(3203, "徐州");
city.put(3204, "常州");
city.put(3205, "苏州");
city.put(3206, "南通");
city.put(3207, "连云港");
city.put(3208, "淮安");
city.put(3209, "盐城");
city.put(3210, "扬州");
city.put(3211, "镇江");
city.put(3212, "泰州");
city.put(3213, "宿迁");

province.put(36, "江西");
city.put(3601, "南昌");
city.put(3602, "景德镇");
city.put(3603, "萍乡");
city.put(3604, "九江");
city.put(3605, "新余");
city.put(3606, "鹰潭");
city.put(3607, "赣州");
city.put(3608, "吉安");
city.put(3609, "宜春");
city.put(3610, "抚州");
city.put(3611, "上饶");

province.put(22, "吉林");
city.put(2201, "长春");
city.put(2202, "吉林");
city.put(2203, "四平");
city.put(2204, "辽源");
city.put(2205, "通化");
city.put(2206, "白山");
city.put(2207, "松原");
city.put(2208, "白城");
city.put(2224, "延边朝鲜族自治州");

province.put(21, "辽宁");
city.put(2101, "沈阳");
city.put(2102, "大连");
city.put(2103, "鞍山");
city.put(2104, "抚顺");
city.put(2105, "本溪");
city.put(2106, "丹东");
city.put(2107, "锦州");
city.put(2108, "营口");
city.put(2109, "阜新");
city.put(2110, "辽阳");
city.put(2111, "盘锦");
city.put(2112, "铁岭");
city.put(2113, "朝阳");
city.put(2114, "葫芦岛");

province.put(64, "宁夏");
city.put(6401, "银川");
city.put(6402, "石嘴山");
city.put(6403, "吴忠");
city.put(6404, "固原");

province.put(63, "青海");
city.put(6301, "西宁");
city.put(6321, "海东");
city.put(6322, "海北");
city.put(6323, "黄南");
city.put(6325, "海南");
city.put(6326, "果洛");
city.put(6327, "玉树");
city.put(6328, "海西");

province.put(14, "山西");
city.put(1401, "太原");
city.put(1402, "大同");
city.put(1403, "阳泉");
city.put(1404, "长治");
city.put(1405, "晋城");
city.put(1406, "朔州");
city.put(1407, "晋中");
city.put(1408, "运城");
city.put(1409, "忻州");
city.put(1410, "临汾");
city.put(1423, "吕梁");

province.put(37, "山东");
city.put(3701, "济南");
city.put(3702, "青岛");
city.put(3703, "淄博");
city.put(3704, "枣庄");
city.put(3705, "东营");
city.put(3706, "烟台");
city.put(3707, "潍坊");
city.put(3708, "济宁");
city.put(3709, "泰安");
city.put(3710, "威海");
city.put(3711, "日照");
city.put(3712, "莱芜");
city.put(3713, "临沂");
city.put(3714, "德州");
city.put(3715, "聊城");
city.put(3716, "滨州");
city.put(3717, "菏泽");

province.put(31, "上海");
city.put(3101, "黄浦区");
city.put(3103, "卢湾区");
city.put(3104, "徐汇区");
city.put(3105, "长宁区");
city.put(3106, "静安区");
city.put(3107, "普陀区");
city.put(3108, "闸北区");
city.put(3109, "虹口区");
city.put(3110, "杨浦区");
city.put(3112, "闵行区");
city.put(3113, "宝山区");
city.put(3114, "嘉定区");
city.put(3115, "浦东新区");
city.put(3116, "金山区");
city.put(3117, "松江区");
city.put(3118, "青浦区");
city.put(3119, "南汇区");
city.put(3120, "奉贤区");
city.put(3130, "崇明县");

province.put(51, "四川");
city.put(5101, "成都");
city.put(5103, "自贡");
city.put(5104, "攀枝花");
city.put(5105, "泸州");
city.put(5106, "德阳");
city.put(5107, "绵阳");
city.put(5108, "广元");
city.put(5109, "遂宁");
city.put(5110, "内江");
city.put(5111, "乐山");
city.put(5113, "南充");
city.put(5114, "眉山");
city.put(5115, "宜宾");
city.put(5116, "广安");
city.put(5117, "达州");
city.put(5118, "雅安");
city.put(5119, "巴中");
city.put(5120, "资阳");
city.put(5132, "阿坝");
city.put(5133, "甘孜");
city.put(5134, "凉山");

province.put(12, "天津");
city.put(1201, "和平区");
city.put(1202, "河东区");
city.put(1203, "河西区");
city.put(1204, "南开区");
city.put(1205, "河北区");
city.put(1206, "红桥区");
city.put(1207, "塘沽区");
city.put(1208, "汉沽区");
city.put(1209, "大港区");
city.put(1210, "东丽区");
city.put(1211, "西青区");
city.put(1212, "津南区");
city.put(1213, "北辰区");
city.put(1214, "武清区");
city.put(1215, "宝坻区");
city.put(1221, "宁河县");
city.put(1223, "静海县");
city.put(1225, "蓟县");

province.put(54, "西藏");
city.put(5401, "拉萨");
city.put(5421, "昌都");
city.put(5422, "山南");
city.put(5423, "日喀则");
city.put(5424, "那曲");
city.put(5425, "阿里");
city.put(5426, "林芝");

province.put(65, "新疆");
city.put(6501, "乌鲁木齐");
city.put(6502, "克拉玛依");
city.put(6521, "吐鲁番");
city.put(6522, "哈密");
city.put(6523, "昌吉");
city.put(6527, "博尔塔拉");
city.put(6528, "巴音郭楞");
city.put(6529, "阿克苏");
city.put(6530, "克孜勒苏");
city.put(6531, "喀什");
city.put(6532, "和田");
city.put(6540, "伊犁");
city.put(6542, "塔城");
city.put(6543, "阿勒泰");

province.put(53, "云南");
city.put(5301, "昆明");
city.put(5303, "曲靖");
city.put(5304, "玉溪");
city.put(5305, "保山");
city.put(5306, "昭通");
city.put(5323, "楚雄");
city.put(5325, "红河");
city.put(5326, "文山");
city.put(5327, "思茅");
city.put(5328, "西双版纳");
city.put(5329, "大理");
city.put(5331, "德宏");
city.put(5332, "丽江");
city.put(5333, "怒江");
city.put(5334, "迪庆");
city.put(5335, "临沧");

province.put(33, "浙江");
city.put(3301, "杭州");
city.put(3302, "宁波");
city.put(3303, "温州");
city.put(3304, "嘉兴");
city.put(3305, "湖州");
city.put(3306, "绍兴");
city.put(3307, "金华");
city.put(3308, "衢州");
city.put(3309, "舟山");
city.put(3310, "台州");
city.put(3311, "丽水");

province.put(61, "陕西");
city.put(6101, "西安");
city.put(6102, "铜川");
city.put(6103, "宝鸡");
city.put(6104, "咸阳");
city.put(6105, "渭南");
city.put(6106, "延安");
city.put(6107, "汉中");
city.put(6108, "榆林");
city.put(6109, "安康");
city.put(6110, "商洛");

province.put(71, "台湾");
city.put(7101, "台北");
city.put(7102, "高雄");
city.put(7190, "其他");

province.put(81, "香港");
city.put(8101, "香港");

province.put(82, "澳门");
city.put(8201, "澳门");

// Province 400 follows the same key rule, so its keys have five digits. getCityName(400, 15)
// computes 400*100+15 = 40015, which maps to 日本.
province.put(400, "海外");
city.put(40001, "美国");
city.put(40002, "英国");
city.put(40003, "法国");
city.put(40004, "俄罗斯");
city.put(40005, "加拿大");
city.put(40006, "巴西");
city.put(40007, "澳大利亚");
city.put(40008, "印尼");
city.put(40009, "泰国");
city.put(40010, "马来西亚");
city.put(40011, "新加坡");
city.put(40012, "菲律宾");
city.put(40013, "越南");
city.put(40014, "印度");
city.put(40015, "日本");
city.put(40016, "其他");

// Province 100 has a name but no city entries, so every getCityName(100, n) returns null.
province.put(100, "其他");
 
// Province 10000 maps to a single space rather than being absent, so getProvinceName(10000)
// returns " " and not null.
province.put(10000, " ");
        }
        
        public static String getProvinceName(int code) {
            // Autoboxing turns the int into an Integer key. Any code not put in the static block
            // returns null.
            return province.get(code);
        }
        
        public static String getCityName(int province, int city) {
            // Builds the key from both codes. getCityName(11, 8) looks up 1108 and returns 海淀区.
            // The city code is expected to be below 100, because larger values carry into the
            // province digits: getCityName(34, 101) looks up 3501 and returns 福州. Keys that were
            // never put return null.
            return CityCode.city.get(province * 100 + city);
        }
    }
    
    
    
}
