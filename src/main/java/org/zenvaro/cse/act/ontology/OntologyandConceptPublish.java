/*
 * Collects ontology URLs referenced by service publish and request templates and skips those
 * already stored in the domainontology table. Each remaining URL is downloaded and parsed through
 * one shared OntologyProcessor, and the import mappings it leaves in OntologyMapping are then
 * stored. Referenced concepts are checked with ConceptVerify. extractURL(ServicePublishTemplate)
 * fills the concept lists and spt_type, which download_ontologies reads afterwards, so extraction
 * must come first; these lists keep growing across calls on the same instance.
 */
package org.zenvaro.cse.act.ontology;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.zenvaro.cse.act.request.publish.ServiceRequestTemplate;
import org.zenvaro.cse.act.service.publish.Operation;
import org.zenvaro.cse.act.service.publish.ServicePublishTemplate;
import org.zenvaro.cse.act.toolkit.DataBaseTask;

public class OntologyandConceptPublish {
	/**
	 * Shared by every downloadURL call, so download, parse and save operate on the same processor
	 * state.
	 */
	OntologyProcessor processor = new OntologyProcessor();

	/**存放SPT中引用的Concept*/
	ArrayList<String> SPT_sawsdl_concept = new ArrayList<String>();
	/**
	 * Holds the operation-level references of the first operation when the template is OWL-S
	 * style.
	 */
	ArrayList<String> SPT_owl_concept = new ArrayList<String>();
	/**
	 * 0 means OWL-S style, 1 means SAWSDL style; the only assignment sets it to 1, so once it is
	 * set it stays 1 for this instance.
	 */
	int spt_type=0;
	
	/**
	 * The returned urlList is the template's own modelReferenceList, so the removals and additions
	 * below change the template itself.
	 */
	public ArrayList extractURL(ServicePublishTemplate Template){
		ArrayList<String> urlList=Template.modelReferenceList;//spt文件中服务级别ModelReference列表,(OWL-S描述的文件类型)
		boolean flag=false;
		
		if(urlList.size()>0)//spt文件服务级别的ModelReference有内容，他就是OWL-S描述的文件类型，这里只检测服务级别的ModelReference
		{
			System.out.println("owl-s->spt");
			//需要记录操作级别的引用
			//解析URL列表，处理ontology池中已存有的URL
			Iterator it_url = urlList.iterator();
			while(it_url.hasNext()){
				if(isURLExist((String) it_url.next())){
					it_url.remove();
				}			
			}
			// Only the first operation is read, so the template must have at least one operation
			// here.
			Iterator ite_opr=Template.operationList.iterator();//只取第一个操作
			Iterator ite_mf=((Operation) ite_opr.next()).modelReferenceList.iterator();
			while(ite_mf.hasNext()){
				String tmp=(String)ite_mf.next();
				SPT_owl_concept.add(tmp);	
			}
			return urlList;
		}
		else
		{
			System.out.println("sawsdl->spt");
			spt_type=1;
			//解析URL列表，处理ontology池中已存有的URL
			Iterator ite_opr=Template.operationList.iterator();
			while(ite_opr.hasNext()){//遍历每个操作
				Iterator ite_mf=((Operation) ite_opr.next()).modelReferenceList.iterator();
				while(ite_mf.hasNext()){
					String tmp=(String)ite_mf.next();
					System.out.println(tmp);
					SPT_sawsdl_concept.add(tmp);
					if(tmp.contains("#"))
						tmp=tmp.substring(0, tmp.indexOf("#"));//去掉“#”后面的词语，得到本体的URL值
					// Linear duplicate check; flag is reset after each reference so the next one
					// is tested fresh.
					for (int i = 0; i < urlList.size(); i++) {
						if (urlList.get(i).equals(tmp)) {
							flag = true;
							break;
						}
					}
					if (!flag
							&& !isURLExist(tmp))
						urlList.add(tmp);
					flag=false;
				}
			}
			
			// 输出提取的URL列表
			System.out.println("抽取spt Modelreference结果");
			Iterator ite_mf=urlList.iterator();
			while(ite_mf.hasNext()){
				System.out.println(ite_mf.next());
			}
			return urlList;
		}
	}
	
	/**
	 * Builds a fresh list from the single request operation, with the same fragment stripping,
	 * duplicate check and pool check as the SAWSDL branch.
	 */
	public ArrayList extractURL(ServiceRequestTemplate Template){
		ArrayList<String> urlList = new ArrayList<String>();
		boolean flag=false;
		//解析URL列表，处理ontology池中已存有的URL
		Iterator ite=Template.operation.modelReferenceList.iterator();
		String tmp;
		while(ite.hasNext()){
			tmp=(String)ite.next();
			if(tmp.contains("#"))
				tmp=tmp.substring(0, tmp.indexOf("#"));//去掉“#”后面的词语，得到本体的URL值
			for(int i=0;i<urlList.size();i++){
				if(urlList.get(i).equals(tmp)){
					flag=true;
					break;
				}
			}
			if(flag==false && isURLExist(tmp)==false)
				urlList.add(tmp);
			flag=false;
		}
		return urlList;
	}

	/**
	 * 功能：下载在本体池中不存在的URL
	 * @param urlList
	 * @return 0表示成功，否则为下载或解析返回的错误码
	 */
	public int downloadURL(ArrayList urlList){
		/*下载在本体池中不存在的URL列表*/
		Iterator ite = urlList.iterator();
		while(ite.hasNext()){
			String str = (String) ite.next();
			if(str.contains("#")){
				str = str.substring(0,str.indexOf("#"));
			}
			/*调用从解析/下载本体模块代码*/
			int tmp;
			if((tmp=processor.downloadOnt(str))!=0)
				return tmp;
			if((tmp=processor.parseOnts())!=0)
				return tmp;	
			processor.saveOntologiesInfo();
			/*映射表解析*/
			saveMappingSql();
		}
		return 0;
	}
	
	/**
	 * Treats OntologyMapping.id and OntologyMapping.url as parallel lists: pair i maps a domain
	 * ontology id to a referenced URL. The referenced ontology's id is looked up by Base or
	 * NameSpace, and a row is inserted only when that lookup finds it. Quotes are doubled, so
	 * O'Brien becomes O''Brien.
	 */
	public void saveMappingSql(){
		DataBaseTask db = new DataBaseTask();
		db.connectDB();
		String sql = "";
		String sql1 = "" ;
		int Ontology_ID = 0;
		int id = 0;
		ArrayList<Integer> refer = new ArrayList<Integer>();
		for(int i=0;i<OntologyMapping.id.size();i++){		
			id=OntologyMapping.id.get(i);
			String mappedUrl = String.valueOf(OntologyMapping.url.get(i)).replace("'", "''");
			sql ="select Ontology_ID from domainontology where Base='" + mappedUrl+"' or NameSpace = '"+mappedUrl+"'";//查找Ontology_ID
			ResultSet rs = db.selectData(sql);
			try {
				if(rs.next()){
					Ontology_ID = rs.getInt("Ontology_ID");			
					sql1 = "insert into ontologymapping(DomainOntology_ID,ReferencedOntology_ID) values(" +
					"'" + id + "','" +Ontology_ID + "')";
					refer.add(Ontology_ID);	
					db.insertData(sql1);	
				}							
			} catch (SQLException e) {
				e.printStackTrace();
			}			
		}
		// Clears both lists so the next URL's mappings are not inserted again.
		OntologyMapping.id.clear();
		OntologyMapping.url.clear();
		
		db.closeDB();
	}
	
	/**
	 * Returns the download error code if there is one, -3 if any referenced concept fails
	 * verification, and otherwise 0.
	 */
	public int download_ontologies(ServicePublishTemplate Template){
		int temp;
		if((temp=downloadURL(extractURL(Template)))!=0){			
			return temp;
		}
		ConceptVerify cv=new ConceptVerify();
		ArrayList<String> verifyRes;
		// Picks the concept list that matches the style detected by extractURL.
		if(spt_type==1)
			verifyRes=cv.verify(SPT_sawsdl_concept);
		else
			verifyRes=cv.verify(SPT_owl_concept);
		if(verifyRes.size()>0){
			Iterator ite=verifyRes.iterator();
			if(ite.hasNext()){
				System.out.println("the wrong concepts:**********");
			}
			while(ite.hasNext()){
				System.out.println(ite.next());
			}
			
			return -3;
		}
		return 0;
	}
	
	/**
	 * Downloads nothing and only verifies the concepts; a null operation leaves the result empty,
	 * so it returns 0.
	 */
	public int download_ontologies(ServiceRequestTemplate Template){
		ConceptVerify cv=new ConceptVerify();
		ArrayList<String> verifyRes=new ArrayList<String>();
		if(Template.operation!=null){
			verifyRes=cv.verify(Template.operation.modelReferenceList);
		}
		if(verifyRes.size()>0){
			System.out.println(verifyRes.size());
			Iterator ite=verifyRes.iterator();
			if(ite.hasNext()){
				System.out.println("**********the wrong concepts:**********");
			}
			while(ite.hasNext()){
				System.out.println(ite.next());
			}
			
			return -3;
		}
		return 0;
	}
	
	/**功能：查询本体池中是否存在该本体*/
	public boolean isURLExist(String url){
		String safeUrl = url == null ? null : url.replace("'", "''");
		String sql = "select * from domainontology where base='"+safeUrl+"'";		
		DataBaseTask db = new DataBaseTask();
		db.connectDB();	
		ResultSet rs = db.selectData(sql);
		try {
			if(rs.next()){
				
				return true;		
			}
			else{
				sql ="select * from domainontology where NameSpace='"+safeUrl+"'";
				rs = db.selectData(sql);
				try {
					if(rs.next()){
						
						return true;		
					}
					else{
						return false;}
				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.closeDB();
		}
	}
	
}
