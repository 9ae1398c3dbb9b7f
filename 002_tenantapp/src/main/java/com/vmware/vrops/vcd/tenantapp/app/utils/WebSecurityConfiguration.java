/*
 * Sets up Spring Security with one in-memory administrator account and pre/post method security,
 * and replaces the default HTTP setup with one that disables CSRF and enables CORS.
 */
package com.vmware.vrops.vcd.tenantapp.app.utils;

import java.util.UUID;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * Security configuration with an in-memory administrator user.
 */
@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class WebSecurityConfiguration extends WebSecurityConfigurerAdapter{
    /**
     * Read once at class load: ADMIN_PASSWORD from the environment, or a random UUID when it is
     * unset or empty, in which case the password differs on every start.
     */
    private static String ADMIN_PASSWORD = adminPassword();

    private static String adminPassword() {
        String password = System.getenv("ADMIN_PASSWORD");
        return password != null && !password.isEmpty() ? password : UUID.randomUUID().toString();
    }
    
	@Override
	protected void configure(AuthenticationManagerBuilder auth) throws Exception {
	    // Registers the single user "administrator" with role ADMIN and that password.
	    auth.inMemoryAuthentication().withUser("administrator").password(ADMIN_PASSWORD).roles("ADMIN");
	}
	
	@Override
	protected void configure(final HttpSecurity http) throws Exception {
	    // This override replaces the adapter's default HTTP configuration and adds no per-request
	    // authorization rules.
	    http.csrf().disable().cors();
	}
	
}
