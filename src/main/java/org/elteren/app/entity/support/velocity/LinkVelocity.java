/*
 * Renders Velocity templates into strings. The static block configures the global Velocity engine
 * once, when the class is first loaded. It uses a file loader rooted at the servlet context's real
 * path for the configured resource directory and turns Velocity logging off, so the servlet
 * context must be available before first use. Each instance holds one template path and its own
 * context, filled through addContext and merged in getText.
 */
package org.elteren.app.entity.support.velocity;

import java.io.StringWriter;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeConstants;
import org.elteren.app.util.ServletUtil;
import org.elteren.app.util.SystemProperties;

public class LinkVelocity {

	private static final Logger LOGGER = Logger.getLogger(LinkVelocity.class);
	
	static{
		Properties prop = new Properties();
		prop.setProperty(RuntimeConstants.FILE_RESOURCE_LOADER_PATH,ServletUtil.getServletcontext().getRealPath(SystemProperties.getInstance().getVelocityResourcePath()));
		prop.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, "org.apache.velocity.runtime.log.NullLogSystem");
	    Velocity.init(prop);
	}
	
	private String velocityPath;
	private VelocityContext context=new VelocityContext();
	
	public LinkVelocity(String velocityPath){
		this.velocityPath=velocityPath;
	}
	
	public void addContext(String key,Object value){
		context.put(key, value);
	}
	
	public String getText(){
		try{
			StringWriter sw = new StringWriter();
			// The template is loaded as UTF-8 on every call; a missing or unparsable template is
			// logged and the method returns an empty string rather than throwing.
			Template template = Velocity.getTemplate(velocityPath, "UTF-8");
	        template.merge(context, sw);
			return sw.toString();			
		}catch(ResourceNotFoundException e){
			LOGGER.error(e.getMessage(),e);
		}catch(ParseErrorException e){
			LOGGER.error(e.getMessage(),e);
		}
		return "";
	}
}
