/*
 * Configuration with a bare @ApiDoc, so scanning defaults to this package.
 */
package net.obritra.api.sample;

import net.obritra.api.auto.ApiDoc;

import org.springframework.context.annotation.Configuration;

@Configuration
@ApiDoc
public class SampleConfig {
}
