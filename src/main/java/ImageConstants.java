/**
 * Empty interface with no members; implementing it adds no constants or methods.
 */
interface ImageConstants { }
