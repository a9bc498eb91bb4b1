// Stand-in for okaeri-configs' common serializers: the configs hold only strings, numbers,
// booleans and sections, which need none, so it is only accepted.
package eu.okaeri.configs.serdes.commons;

public class SerdesCommons {
}
