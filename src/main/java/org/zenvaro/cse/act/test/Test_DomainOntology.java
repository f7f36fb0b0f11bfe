/*
 * Turns a stored service template and a stored request template into their typed forms and prints
 * what download_ontologies returns for each. Both inputs are parsed from local text files by
 * Test_requestPublish.str2metaset before any transforming starts.
 */
package org.zenvaro.cse.act.test;

import org.act.xservices.rt.metaset.Metaset;
import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;
import org.zenvaro.cse.act.request.publish.RequestPublish;
import org.zenvaro.cse.act.request.publish.ServiceRequestTemplate;
import org.zenvaro.cse.act.service.publish.ServicePublish;
import org.zenvaro.cse.act.service.publish.ServicePublishTemplate;

/**
 * 
 * @description: Test the download_ontologies() in class OntologyandConceptPublish
 *
 */
public class Test_DomainOntology {

	public static void main(String[] args){
		OntologyandConceptPublish ppp = new OntologyandConceptPublish();
		
		 Metaset spt = Test_requestPublish.str2metaset("G:/XSSD_Registry/data/test/saSPT[1].txt");
		 Metaset srt = Test_requestPublish.str2metaset("G:/XSSD_Registry/data/test/SRT[1].txt");
		
		ServicePublish mp = new ServicePublish();
		try {
			ServicePublishTemplate SPT = mp.SPT_Transform(spt);
			
			System.out.println(ppp.download_ontologies(SPT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("*******************"); 
		
		// Each half has its own try, so a failure with the service template still lets the request
		// template run.
		RequestPublish mrp = new RequestPublish();
		try {
			ServiceRequestTemplate SRT = mrp.SRT_Transform(srt);

			System.out.println(ppp.download_ontologies(SRT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
