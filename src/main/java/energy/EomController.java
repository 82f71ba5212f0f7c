/*
 * Empty interface that declares no methods, so implementing it adds no obligations.
 */
package energy;

public interface EomController {
}
