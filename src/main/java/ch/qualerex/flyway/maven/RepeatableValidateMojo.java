/*
 * Runs the inherited validate goal after RepeatableFlyway.configure has been applied to its Flyway
 * instance.
 */
package ch.qualerex.flyway.maven;

import ch.qualerex.flyway.core.RepeatableFlyway;

import org.flywaydb.core.Flyway;
import org.flywaydb.maven.ValidateMojo;

/**
 * Repeatable extension for the validate Mojo.
 *
 * @goal validate
 */
@SuppressWarnings("deprecation")
public class RepeatableValidateMojo extends ValidateMojo {

	@Override
	protected void doExecute(Flyway flyway) throws Exception {
		// Configured before delegating, so validation runs on that same instance.
		RepeatableFlyway.configure(flyway);
		super.doExecute(flyway);
	}
}
