/*
 * Starts an embedded Jetty 6 server on port 8070 that serves the web application from
 * src/main/webapp under the /XSSD_Registry context path.
 */
package org.zenvaro.cse.act.test;

import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.webapp.WebAppContext;

/**
 * 
 * @description: Test deploying the registry war in an embedded Jetty server
 *
 */
public class Test_Jetty6 {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Connector connector = new SelectChannelConnector();
        connector.setPort(8070);
        server.setConnectors(new Connector[]{connector});

        WebAppContext context = new WebAppContext();
        context.setContextPath("/XSSD_Registry");
        // The war path is relative, so it resolves against the directory the program is started
        // from.
        context.setWar("src/main/webapp");
        
        server.addHandler(context);
        server.start();
    }
}
