/*
 * Converts an OWL-S text into template XML. It writes the text to a temporary file and parses it
 * with dom4j. It hands the root element to XMLHandler.owlsAbstract, then builds and returns the
 * XML that SPT holds in its static state, clearing that state afterwards.
 */
package org.zenvaro.cse.act.service.publish;

import java.io.File;
import java.util.Random;

import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.TansAct_Files;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**the transformation of the semantic_service publish 
 */
public class Owls2Spt {
	public String converse(String owl) throws Exception{
		
		//临时存储owl文件，完成解析之后删除
		ConfigFileProvider cfp = new ConfigFileProvider();
		// The temp name is the configured temp path, then the text length, then a random int that
		// may be negative. For example, a 3-character text and a draw of -17 give path+"3-17".
		String filePathAndName = cfp.getowlsTemp()+owl.length()+(new Random()).nextInt();
		XMLHandler hh = new XMLHandler();
		
		SAXReader reader = new SAXReader();
		// no external entities are resolved while parsing
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		TansAct_Files tempfile = new TansAct_Files();
		tempfile.newFile(filePathAndName, owl);
		
        try
        {
        	//建立对owl解析之后的dom树
				Document document = reader.read(new File(filePathAndName));
				Element root = document.getRootElement();
				hh.owlsAbstract(root);
        }
           
        catch(DocumentException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally{
        	// This runs whether parsing succeeds or throws, so the temp file is deleted before any
        	// exception leaves converse.
        	tempfile.delFile(filePathAndName);
        }
        //创建SPT文档
        SPT spt = new SPT();
        String spt_str = spt.setSPT();
        // Clearing after building empties the shared static state, so the next conversion does not
        // inherit this one's lists.
        spt.clean();
        System.out.println(spt_str);
        
        return spt_str;
	}
	
	public static void main(String[] args) throws DocumentException {
		Owls2Spt owls2Spt = new Owls2Spt();
		try {
			owls2Spt.converse("abc");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
