/*
 * Exposes the XSSD modules to external callers as a thin facade: each method builds a new worker
 * object, passes its argument straight through and returns that worker's answer unchanged. Service
 * publishing goes to ServicePublish, and discovery to Matching. Deletion, listing and ID lookup go
 * to ServiceDelete. Ontology listing goes to OntologyMaintain and ontology publishing to
 * OntologyandConceptPublish. No state is held between calls, so the methods can be called in any
 * order.
 */
package org.zenvaro.cse.act.api;

import java.util.ArrayList;

import org.zenvaro.cse.act.maintain.ontology.OntologyMaintain;
import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;
import org.zenvaro.cse.act.service.delete.ServiceDelete;
import org.zenvaro.cse.act.service.discover.Matching;
import org.zenvaro.cse.act.service.publish.ServicePublish;

/**
 * XSSD_API是提供给外部请求的XSSD各模块调用的接口
 * 
 */
public class XSSD_API {

	/**
	 * 发布服务
	 * 
	 * @param SWSL
	 *            服务语义描述
	 * @return 结果信息
	 * 
	 */
	public String publishService(String SWSL) {
		ServicePublish publishsvr = new ServicePublish();
		String answer = publishsvr.Publish_Service(SWSL);
		return answer;

	}

	/**
	 * 删除服务
	 * 
	 * @param ServiceID
	 *            服务的标识号
	 * @return 结果信息
	 * 
	 */
	public String deleteService(int ServiceID) {
		ServiceDelete delsvr = new ServiceDelete();
		String answer = delsvr.DeleteService(ServiceID);
		return answer;
	}

	/**
	 * 发现服务
	 * 
	 * @param SRT
	 *            服务请求描述
	 * @return 满足用户请求的服务信息
	 * 
	 */
	public String findService(String SRT) {
		Matching match = new Matching();
		String answer = match.Find_Services(SRT);
		return answer;
	}

	/**
	 * 列出已部署的Web服务
	 * 
	 * @return 已部署服务的列表
	 */
	public ArrayList<String> serviceList() {
		// Listing is served by the same ServiceDelete class that handles deletion and ID lookup.
		ServiceDelete ListSvr = new ServiceDelete();
		ArrayList<String> answer = ListSvr.ServiceList();
		return answer;
	}

	/**
	 * 查询指定WSDL地址的Web服务的ID号
	 * 
	 * @param WSDL_Address
	 *            Web服务的WSDL地址
	 * @return 服务ID号
	 */
	public int searchServiceID(String WSDL_Address) {
		ServiceDelete ListSvr = new ServiceDelete();
		int answer = ListSvr.SearchServiceID(WSDL_Address);
		return answer;
	}

	/**
	 * 列出已注册到系统里的本体
	 * 
	 * @return 本体列表
	 */
	public ArrayList<String> ontologyList() {
		OntologyMaintain ListOntology = new OntologyMaintain();
		ArrayList<String> answer = ListOntology.OntologyList();
		return answer;
	}

	/**
	 * 发布本体
	 * 
	 * @param url_List
	 *            本体URL列表
	 * @return 本体发布的结果码
	 */
	public int publishOntology(ArrayList<String> url_List) {
		OntologyandConceptPublish op = new OntologyandConceptPublish();
		// Publishing an ontology here means downloading each URL in the list; the int is that
		// module's result code, returned unchanged.
		int answer = op.downloadURL(url_List);
		return answer;
	}
}
