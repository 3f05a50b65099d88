/*
 * Runs the inherited info goal after handing its Flyway instance to RepeatableFlyway.configure.
 */
package ch.qualerex.flyway.maven;

import ch.qualerex.flyway.core.RepeatableFlyway;

import org.flywaydb.core.Flyway;
import org.flywaydb.maven.InfoMojo;

/**
 * Repeatable extension for the info Mojo.
 *
 * @goal info
 */
@SuppressWarnings("deprecation")
public class RepeatableInfoMojo extends InfoMojo {

	@Override
	protected void doExecute(Flyway flyway) throws Exception {
		// Called first so that the parent goal runs on the configured instance.
		RepeatableFlyway.configure(flyway);
		super.doExecute(flyway);
	}
}
