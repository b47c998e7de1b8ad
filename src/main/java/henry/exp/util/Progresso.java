/*
 * Counter that wraps back to zero near a maximum. Each increment checks the limit and resets
 * first, then adds.
 */
package henry.exp.util;

    /**
     * Classe que controla uma vareavel de Progresso
     */
    public class Progresso{
        private int progresso;
        private int progressoMax;

        public Progresso(int prog, int progMax){
            this.progresso = prog;
            this.progressoMax = progMax;
        }

        /**
         * At the maximum it resets before adding, so with a maximum of 3 the sequence 1, 2, 3
         * continues with 1.
         */
        public void incProgresso() {
            if (progresso >= progressoMax) {
                this.zeraProgresso();
            }
            progresso++;
        }

        /**
         * Resets when the sum would pass the maximum. With progress 8, maximum 10 and value 5, the
         * result is 5, not 13.
         */
        public void incProgresso(int value) {
            if (progresso + value > progressoMax) {
                this.zeraProgresso();
            }
            progresso += value;
        }

        public void setProgresso(int value) {
            this.progresso = value;
        }

        public void zeraProgresso() {
            this.progresso = 0;
        }

        public int getProgresso() {
            return progresso;
        }

        public void setProgressoMax(int value){
            this.progressoMax = value;
        }

        public int getProgressoMax() {
            return this.progressoMax;
        }

    }
