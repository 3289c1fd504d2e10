/*
 * Looks for entity-shaped runs in text with ENTITY_PATTERN and checks each against ENTITIES, a
 * static table of five named references; unescape hands back the String it received.
 */
package dornerix;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlUnescaper {
	/**
	 * \w+ needs at least one letter, digit or underscore, so "&;" never matches and numeric forms
	 * like "&#39;" fail at the '#'.
	 */
	private static final Pattern ENTITY_PATTERN = Pattern.compile("&\\w+;");
	private static final HashMap ENTITIES;
	
	static{
		ENTITIES = new HashMap();		
		ENTITIES.put("&lt;", "<");
		ENTITIES.put("&gt;", ">");
		ENTITIES.put("&amp;", "&");
		ENTITIES.put("&apos;", "\'");
		ENTITIES.put("&quot;", "\"");		
	}
	
	public static String unescape(String text){
		Matcher matcher = ENTITY_PATTERN.matcher(text);
		StringBuilder sb = new StringBuilder();
		while(matcher.find()){
			matcher.start();
			matcher.end();
			String entity = matcher.group();
			if(!StringUtils.isNullOrBlank( (String) ENTITIES.get(entity) )){
				
			}			
		}
		return text;
	}
}
