package com.vmware.vrops.installupgrade.model.support;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * This class gives access to a static ApplicationContext.  This can be used to
 * get objects outside of the normal control of Spring (e.g. ObjectMappers that have been
 * configured via spring context).
 *
 */
public class InstallUpgradeBeanFactory implements ApplicationContextAware {

   private static Logger log = LoggerFactory.getLogger(InstallUpgradeBeanFactory.class);

   /**
    * Static so code outside Spring can reach the context; it stays null until Spring hands this
    * bean its context.
    */
   private static ApplicationContext applicationContext;

   @Override
   public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
      // Each instance overwrites the shared field, so the last context to initialize such a bean
      // wins.
      InstallUpgradeBeanFactory.applicationContext = applicationContext;
   }

   /**
    * Helper method for external classes that do not participate in dependency injection
    * to get an ObjectMapper that has been configured in context.  Designed to be used
    * on classes with utility method calls that cannot make use of traditional dependency injection
    * for an ObjectMapper.
    *
    * @return the "serializationObjectMapper" bean from the context, or a new default ObjectMapper
    *         if no Spring context has been set yet.
    */
   public static ObjectMapper getObjectMapper() {
      if (applicationContext != null) {
          // Spring throws if the context has no ObjectMapper bean under this name.
          return applicationContext.getBean("serializationObjectMapper", ObjectMapper.class);
      } else {
          log.debug("Returning new ObjectMapper() since CasaBeanFactory has not yet been loaded in a Spring container.");
          // A fresh, unconfigured mapper on every call, without the settings of the context bean.
          return new ObjectMapper();
      }

   }
}
