package unnamed;

class AdapterStub extends AdapterBase {
}
