/*
 * Reads an update descriptor XML from a stream with a pull parser into one UpdateVersionInfo,
 * walking start tags until the document ends. Plain version and url elements and the attributes on
 * an updatecheck element fill the same fields, so whichever comes later in the document wins.
 */
package com.alberel.version;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdateInfoParser {

	/**
	 * 从输入流中解析升级信息xml。
	 * 读取version、url标签以及updatecheck标签的属性（status、codebase、isForce、updateMsg、version）。
	 */
	public static UpdateVersionInfo getUpdataInfo(InputStream is) throws Exception{
		XmlPullParser  parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
		parser.setInput(is, "utf-8");                //设置输入流 并指明编码方式

		int type = parser.getEventType();
		UpdateVersionInfo info = new UpdateVersionInfo();
		
		while(type != XmlPullParser.END_DOCUMENT ){
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())){
					info.setVersion(parser.nextText());
				}else if ("url".equals(parser.getName())){
					info.setUrl(parser.nextText());
				}else if ("updatecheck".equals(parser.getName())){
					// The attributes are read before nextText moves past the tag; the text is the
					// description only where no updateMsg attribute gives one.
					int cnt = parser.getAttributeCount();
					// Attributes apply in document order: status clears the URL, so a codebase
					// after it sets the URL again, while one before it is lost.
					for(int i=0;i<cnt;i++) {
						String attrName = parser.getAttributeName(i);
						String arrtValue = parser.getAttributeValue(i);
						if ("status".equals(attrName)) {
							info.setUrl(null);
						} else if ("codebase".equals(attrName)){
							info.setUrl(arrtValue);
						} else if ("isForce".equals(attrName)){
							// Only the exact value "0" turns forced update off; any other value,
							// including an empty one, turns it on.
							if ("0".equals(arrtValue)) {
								info.setForceUpdate(false);
							} else {
								info.setForceUpdate(true);
							}
						} else if ("updateMsg".equals(attrName)){
							info.setDescription(arrtValue);
						} else if ("version".equals(attrName)){
							info.setVersion(arrtValue);
						}
					}
					String text = parser.nextText();
					if (info.getDescription() == null) {
						info.setDescription(text);
					}
				}
				break;
			}
			type = parser.next();   //下一个
		}
		// Fields with no matching tag or attribute are left unset.
		return info;
	}
}
